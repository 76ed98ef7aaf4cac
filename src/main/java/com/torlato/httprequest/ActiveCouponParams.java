/*
 * Holds the pwd, type and pid strings ActiveCouponRequest sends, each defaulting to an empty
 * string.
 */
package com.torlato.httprequest;

public class ActiveCouponParams {
    public String pwd = "";
    public String type = "";
    public String pid = "";
}
