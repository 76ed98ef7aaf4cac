/*
 * Date and hashing helpers for the splash code.
 */
package com.torlato.splash;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SplashUtils {

	/**
	 * Today's date as "yyyy-MM-dd", the form pickAd compares with each ad's showDate.
	 */
	public static String getCurrentDate() {
		Date curDate = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",
				Locale.CHINA);
		return formatter.format(curDate);
	}
	
	public static String md5Hex(byte[] data) {
		StringBuffer sb = new StringBuffer();
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(data);
			byte[] md = md5.digest();
			for (int i = 0; i < md.length; i++) {
				int ival = md[i] & 0xff;
				String temp = Integer.toHexString(ival);
				// Pads single-digit bytes, e.g. 0x0a gives "0a", so 16 digest bytes make 32 hex
				// digits; on failure the result is empty.
				if (temp.length() < 2) {
					temp = "0" + temp;
				}
				sb.append(temp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
}
