package com.torlato.utils;

import android.text.TextUtils;

public class PhoneUtils {

	/** 手机号：1 开头的 11 位数字 */
	public static boolean isValidPhone(String phone) {
		return !TextUtils.isEmpty(phone) && phone.matches("1\\d{10}");
	}
}
