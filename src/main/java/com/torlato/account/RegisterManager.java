package com.torlato.account;

/**
 * Handler message codes of the phone-verification screens.
 */
public class RegisterManager {
	public static final int REQUEST_CAPTCHA_SUCCESS = 2;
	public static final int REQUEST_CAPTCHA_ERROR = 3;
	public static final int REQUEST_VERIFY_CODE_SUCCESS = 4;
	public static final int REQUEST_VERIFY_CODE_FAILED = 5;
}
