/*
 * Turns bytes into the lowercase hex text of their MD5 digest, two characters per byte.
 */
package com.qihoo.download.cache;

import java.security.MessageDigest;

public class Md5Utils {
    /**
     * 计算md5
     */
    public static String md5Hex(byte[] buffer) {
        StringBuffer sb = new StringBuffer();
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(buffer);
            byte[] digest = md5.digest();
            for (int i = 0; i < digest.length; i++) {
                byte b = digest[i];
                String byteStr = Integer.toHexString(b & 0xff);
                // Pads single-digit values: byte 10 gives "a", padded to "0a", while the mask
                // turns byte -1 into 255, giving "ff".
                if (byteStr.length() < 2) {
                    byteStr = "0" + byteStr;
                }
                sb.append(byteStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
