package com.torlato.utils;

import android.util.Base64;

/**
 * Encodes device values before they go into a request: Base64 of the UTF-8 bytes, in one line, or
 * in the URL-safe alphabet for query parameters.
 */
public class EncryptUtil {

	public static String encodeToString(String value) {
		return Base64.encodeToString(value.getBytes(java.nio.charset.StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	public static String encodeToURLString(String value) {
		return Base64.encodeToString(value.getBytes(java.nio.charset.StandardCharsets.UTF_8),
				Base64.NO_WRAP | Base64.URL_SAFE);
	}
}
