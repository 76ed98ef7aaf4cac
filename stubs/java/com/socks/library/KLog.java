// Stand-in for KLog (com.socks.library), a logger that isn't served: it writes to android.util.Log
// under the tag "KLog" unless a tag is given.
package com.socks.library;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class KLog {

    private static final String TAG = "KLog";

    private KLog() {
    }

    /** Logs where it was called from. */
    public static void e() {
        Log.e(TAG, caller());
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /** Logs the JSON indented; text that isn't a JSON object or array is logged as it is. */
    public static void json(String json) {
        String text = json;
        if (json != null) {
            String trimmed = json.trim();
            try {
                if (trimmed.startsWith("{")) {
                    text = new JSONObject(trimmed).toString(2);
                } else if (trimmed.startsWith("[")) {
                    text = new JSONArray(trimmed).toString(2);
                }
            } catch (JSONException e) {
                text = json;
            }
        }
        Log.d(TAG, String.valueOf(text));
    }

    private static String caller() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (trace.length > 2) {
            StackTraceElement at = trace[2];
            return at.getClassName() + "." + at.getMethodName() + "(" + at.getFileName() + ":"
                    + at.getLineNumber() + ")";
        }
        return "";
    }
}
