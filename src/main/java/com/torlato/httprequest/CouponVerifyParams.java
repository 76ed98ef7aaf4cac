/*
 * Holds the coupon password and image captcha VerifyCouponPwdRequest sends, both defaulting to
 * empty.
 */
package com.torlato.httprequest;

public class CouponVerifyParams {
    public String pwd = "";
    public String imgCaptcha = "";
}
