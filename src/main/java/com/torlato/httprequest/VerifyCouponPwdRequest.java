/*
 * Checks a coupon password together with the user token and an image captcha keyed by the
 * application's deviceId. fastjson binds the reply data to CardCheckModel.
 */
package com.torlato.httprequest;

import com.torlato.application.XKApplication;
import com.torlato.manager.UserManager;
import com.torlato.model.CardCheckModel;

import org.json.JSONObject;

public class VerifyCouponPwdRequest extends BaseApiRequest {
    public VerifyCouponPwdRequest() {
        super("appapi/coupon/verifycouponpwd");
    }

    @Override
    protected java.lang.Object doInBackground(java.lang.Object... params) {
        if (params == null || params.length <= 0) {
            return null;
        }
        // Only params[0] is read, and it must be a CouponVerifyParams or the cast throws.
        CouponVerifyParams couponVerifyParams = (CouponVerifyParams) params[0];
        addQueryParam("pwd", couponVerifyParams.pwd);
        addQueryParam("xkuc", UserManager.getInstance().getToken());
        addQueryParam("imgcaptcha", couponVerifyParams.imgCaptcha);
        addQueryParam("imgcaptcha_key", XKApplication.deviceId);
        JSONObject jsonObject = fetchDataObject();
        if (jsonObject != null) {
            try {
                // The reply data is turned back into text for fastjson. A binding failure is
                // printed and returns null, as does a missing reply.
                return com.alibaba.fastjson.JSONObject.parseObject(jsonObject.toString(), CardCheckModel.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
