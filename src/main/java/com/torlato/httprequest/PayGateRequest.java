/*
 * Starts an online payment at paygate/xkvip from a PayParams argument, sending movie id, type,
 * bank code and user token plus an MD5 signature, and returns the signed-JSON parse of the raw
 * reply.
 */
package com.torlato.httprequest;

import com.torlato.manager.UserManager;
import com.torlato.utils.Md5Util;

/**
 * 在线支付初始化接口
 */
public class PayGateRequest extends BaseApiRequest {
	
	protected PayParams payInfo;
	
	@Override
	protected Object doInBackground(Object... args) {
		if (args != null && args.length > 0 && args[0] instanceof PayParams) {
			payInfo = (PayParams) args[0];
			if (payInfo != null) {
				addQueryParam("movieid", payInfo.getMovieId());
				addQueryParam("type", String.valueOf(payInfo.getType()));
				addQueryParam("bank_code", payInfo.getPayType());
				addQueryParam("xkuc", UserManager.getInstance().getToken());  //uc token
				
				//参数签名
				StringBuffer paramsBuffer = new StringBuffer();
				// Signed text example: payType MOBILE_ZFB, uid 7 and movie 42 give
				// bank_code=MOBILE_ZFB&uid=7&vid=42; the vid key carries getMovieId().
				paramsBuffer.append("bank_code=").append(payInfo.getPayType());
				paramsBuffer.append("&uid=").append(UserManager.getInstance().getUserId());
				paramsBuffer.append("&vid=").append(payInfo.getMovieId());
				
				addQueryParam("sign", Md5Util.md5Hex(paramsBuffer.toString().getBytes()));
				
				return parseSignedJson(fetchResponseBody());
			}
		} 
		return null;
	}

	protected PayGateRequest() {
		super("paygate/xkvip");
	}
}
