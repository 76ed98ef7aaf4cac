/*
 * Starts a VIP payment. The PayParams in the first argument supply video id, bank code, type and
 * title, and a signature is added. The verified JSON reply is returned, or null.
 */
package com.torlato.httprequest;

import com.torlato.manager.UserManager;
import com.torlato.utils.Md5Util;

public class VipPayRequest extends BaseApiRequest {
    public VipPayRequest() {
        super("paygate/xkvip");
    }

    @Override
    protected Object doInBackground(Object... objects) {
        PayParams payParams = null;
        if (null != objects && objects.length > 0) {
            if (objects[0] instanceof PayParams) {
                payParams = (PayParams) objects[0];
            }
        }
        if (null == payParams) return null;
        addQueryParam("vid", payParams.getMovieId());//点播视频id
        addQueryParam("bank_code", payParams.getPayType());
        addQueryParam("type", String.valueOf(payParams.getType()));
        addQueryParam("title", payParams.title );
        // The sign input is query-style text; for example, bank code B, user 7 and video 42 give
        // bank_code=B&uid=7&vid=42, which is MD5-hashed to hex.
        StringBuffer sb = new StringBuffer();
        sb.append("bank_code="+ payParams.getPayType()).append("&uid=")
                .append(UserManager.getInstance().getUserId()).append("&vid=")
                .append(payParams.getMovieId());
        addQueryParam("sign", Md5Util.md5Hex(sb.toString().getBytes()));
        return parseSignedJson(fetchResponseBody());
    }
}
