/*
 * Static wrappers over android.util.Log that put every message under one fixed tag and prefix the
 * caller's tag as "[TAG: x]", so messages from different sources stay apart in one log stream.
 */
package com.plugin.utils;

import android.util.Log;

public class LogUtils {
    private static final String logTag = "360XSTM";

    private static boolean debugEnabled = true;

    public static void d(String tag, String msg) {
        Log.d(logTag, "[TAG: " + tag + "]" + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(logTag, "[TAG: " + tag + "]" + msg);
    }

    public static void error(String tag, Error err) {
        err.printStackTrace();
        Log.e(logTag, "[TAG: " + tag + "]err: " + err.toString());
    }

    /**
     * Prints the stack trace, then logs at warning level, while the Error overload above logs at
     * error level.
     */
    public static void error(String tag, Exception err) {
        err.printStackTrace();
        Log.w(logTag, "[TAG: " + tag + "]ex: " + err.toString());
    }

    /**
     * Writes at debug level, the same as d.
     */
    public static void i(String tag, String msg) {
        Log.d(logTag, "[TAG: " + tag + "]" + msg);
    }

    public static void w(String tag, String msg) {
        Log.w(logTag, "[TAG: " + tag + "]" + msg);
    }
}
