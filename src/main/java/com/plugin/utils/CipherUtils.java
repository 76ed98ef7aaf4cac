package com.plugin.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The cipher of the plugin jars: DES keyed with the password's bytes.
 */
public class CipherUtils {

	public static Cipher createCipher(String password, int mode) throws Exception {
		SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(password.getBytes()));
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(mode, key);
		return cipher;
	}
}
