package com.qihoo.qplayer.utils;

import com.plugin.utils.LogUtils;

/**
 * The player's log: each line names the class and the method; it goes out through LogUtils.
 * a = debug, b = warn, c = error.
 */
public class QihooLog {

    public static void debug(String tag, String method, String msg) {
        LogUtils.d(tag, method + ": " + msg);
    }

    public static void debug(String tag, String method, Exception e) {
        debugException(tag, method, e);
    }

    public static void log(String tag, String method, String msg) {
        debug(tag, method, msg);
    }

    public static void a(String tag, String method, String msg) {
        debug(tag, method, msg);
    }

    public static void a(String tag, String method, Exception e) {
        debugException(tag, method, e);
    }

    public static void info(String tag, String method, String msg) {
        LogUtils.i(tag, method + ": " + msg);
    }

    public static void warn(String tag, String method, String msg) {
        LogUtils.w(tag, method + ": " + msg);
    }

    public static void b(String tag, String method, String msg) {
        warn(tag, method, msg);
    }

    public static void error(String tag, String method, String msg) {
        LogUtils.e(tag, method + ": " + msg);
    }

    public static void c(String tag, String method, String msg) {
        error(tag, method, msg);
    }

    public static void error(String tag, String method, Exception e) {
        LogUtils.error(tag + "." + method, e);
    }

    public static void debugException(String tag, String method, Exception e) {
        LogUtils.d(tag, method + ": " + e);
    }

    public static void errorException(String tag, String method, String msg, Exception e) {
        LogUtils.error(tag + "." + method + ": " + msg, e);
    }
}
