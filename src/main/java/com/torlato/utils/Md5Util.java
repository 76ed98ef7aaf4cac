/*
 * Computes MD5 digests as lowercase hex strings. md5 hashes a string's bytes in the platform
 * default charset, and md5Salted appends a fixed suffix before hashing.
 */
package com.torlato.utils;

import java.security.MessageDigest;

public class Md5Util {
	public static String signature = "SIGNATURE_PLACEHOLDER";
	
	public static String md5Hex(byte[] input) {
		StringBuffer sb = new StringBuffer();
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(input);
			byte[] b = md.digest();
			for (int i = 0; i < b.length; i++) {
				String s = Integer.toHexString(b[i] & 0xff);
				// Masking with 0xff maps negative bytes to 0–255, and single digits are padded;
				// for example, byte 10 gives "a", which becomes "0a".
				sb.append((s.length() < 2) ? "0" + s : s);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	public static String md5(String src) {
		byte[] input = src.getBytes();
		return md5Hex(input);
	}
	
	public static String md5Salted(String urlSafeBase64) {
	    urlSafeBase64 += "SALT_PLACEHOLDER";
	    return md5Hex(urlSafeBase64.getBytes());
	}
}
