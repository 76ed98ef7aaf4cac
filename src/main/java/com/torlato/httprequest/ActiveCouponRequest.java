/*
 * Sends a coupon-or-card activation call using pwd, type and pid from the first argument, with the
 * user token added as xkuc. The reply is fetched, but the method always returns null.
 */
package com.torlato.httprequest;

import com.torlato.manager.UserManager;

public class ActiveCouponRequest extends BaseApiRequest {
    public ActiveCouponRequest() {
        super("appapi/coupon/activecouponorcard");
    }

    @Override
    protected java.lang.Object doInBackground(java.lang.Object... params) {
        if (params == null || params.length <= 0) {
            return null;
        }
        // Only params[0] is read, and it must be an ActiveCouponParams or the cast throws
        // ClassCastException.
        ActiveCouponParams couponVerifyParams = (ActiveCouponParams) params[0];
        addQueryParam("pwd", couponVerifyParams.pwd);
        addQueryParam("xkuc", UserManager.getInstance().getToken());
        addQueryParam("type", couponVerifyParams.type);
        addQueryParam("pid", couponVerifyParams.pid);
        fetchDataObject();

        return null;
    }
}
