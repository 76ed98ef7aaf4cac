/*
 * String keys for stored user info and previously used login phones.
 */
package com.torlato.account;

public class AccountParas {

	/** 用户信息 */
	public static final String USER_INFO = "userInfo";
	/** 历史登陆手机号 */
	public static final String LOGIN_PHONE = "login_phone";
	
	
}
