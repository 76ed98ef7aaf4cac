/*
 * Applies a coupon by id and returns a Boolean taken from the raw reply body, with no JSON parsing
 * or signature check.
 */
package com.torlato.httprequest;

import com.torlato.utils.LogUtils;
import com.torlato.manager.UserManager;

public class UseCouponRequest extends BaseApiRequest {

    private String couponId;

    public UseCouponRequest(String couponId) {
        super("appapi/vip/usecoupon");
        this.couponId = couponId;
    }

    @Override
    protected Object doInBackground(Object... objects) {
        addQueryParam("xkuc", UserManager.getInstance().getToken());
        addQueryParam("id", couponId);
        addBaseParams();
        String response = executeGetGZipResult();
        LogUtils.logInfo("STATE_USE_TICKET", response);
        // The result is false only when the body contains 6009; a null body counts as true.
        return response == null || !response.contains("6009");
    }
}
