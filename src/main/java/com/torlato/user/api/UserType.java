/*
 * Integer ids for the login providers; a stored token's id selects the UserSDK implementation.
 */
package com.torlato.user.api;

public class UserType {

    public static final int QQ = 1;
    public static final int WXSESSION = 3;
    public static final int WXTIMELINE = 4;
    public static final int QIHOO = 2;
    public static final int SINA = 6;

    //现看用户
    static final int TORLATO = 5;
}
