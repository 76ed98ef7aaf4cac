/*
 * Encrypts a string with a DES key and IV and returns Base64 text. The two methods differ only in
 * what they return on failure.
 */
package com.torlato.user.util;

import android.util.Base64;

import com.socks.library.KLog;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesUtil {
	/**
	 * Encrypts the default-charset bytes of seed and encodes them with Base64 flags 0, which
	 * inserts line breaks. On any exception, including a null seed, it logs and returns seed
	 * unchanged.
	 */
	public static String encrypt(String seed) {
		try {
			DESKeySpec keySpec = new DESKeySpec("".getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey key = keyFactory.generateSecret(keySpec);

			byte[] encryptedData = null;
			Cipher cipher = Cipher.getInstance("");
			IvParameterSpec iv = new IvParameterSpec("".getBytes());
			cipher.init(Cipher.ENCRYPT_MODE, key,iv);
			encryptedData = cipher.doFinal(seed.getBytes());
			return Base64.encodeToString(encryptedData, 0);
		} catch (Exception e) {
			KLog.e();
		}
		return seed;
	}
	
	/**
	 * Takes the same steps as encrypt, but any failure yields an empty string instead of the
	 * input.
	 */
	public static String encryptToString(String seed) {
		String resultStr = "";
		try {
			DESKeySpec keySpec = new DESKeySpec("".getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey key = keyFactory.generateSecret(keySpec);

			byte[] encryptedData = null;
			Cipher cipher = Cipher.getInstance("");
			IvParameterSpec iv = new IvParameterSpec("".getBytes());
			cipher.init(Cipher.ENCRYPT_MODE, key,iv);
			encryptedData = cipher.doFinal(seed.getBytes());
			resultStr = Base64.encodeToString(encryptedData, 0);
		} catch (Exception e) {
			KLog.e();
		}
		return resultStr;
	}
}
