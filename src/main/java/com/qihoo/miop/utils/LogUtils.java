package com.qihoo.miop.utils;

import android.util.Log;

/**
 * MIOP 连接层的日志，DEBUG 关闭时不输出
 */
public class LogUtils {
	private static final String TAG = "MIOP";

	public static boolean DEBUG = false;

	public static void setDebugMode(boolean debug) {
		DEBUG = debug;
	}

	public static void d(String msg) {
		if (DEBUG) {
			Log.d(TAG, msg);
		}
	}
}
