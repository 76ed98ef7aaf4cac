/*
 * Loads the "native-lib" library once, when the class is first initialized, and exposes four
 * static native methods that take and return strings.
 */
package com.torlato.movie.jni;

public class JNIUtils {
    static {
        System.loadLibrary("native-lib");
    }

    public static native String tokenToMD5(String time,String token);
    public static native String md5(String value);
    public static native String encodeXX(String time);
    public static native String encodeXXX(String token);


}
