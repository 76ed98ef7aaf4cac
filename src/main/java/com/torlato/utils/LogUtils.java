/*
 * Thin wrapper over Android's Log that writes every message at info level after joining its parts.
 * It can be switched off globally with setEnabled.
 */
package com.torlato.utils;

import android.util.Log;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class LogUtils {

    private static boolean enabled = true;

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static void d(String msg) {
        logInfo(new Object[]{msg});
    }

    public static void d(String tag, Object... params) {
        logInfo(tag, params);
    }
    
    public static void logStackTrace(String exceptionTips) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // The exception is never thrown; it only captures the current call stack so the trace text
        // can be logged.
        new Exception(exceptionTips).printStackTrace(pw);
        
        logInfo(new Object[]{sw.toString()});
        try {
            sw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        pw.close();
    }


    // 调用系统默认Log来打印日志信息
    public static void logInfo(String tag, Object... params) {

        if (!enabled || params == null || params.length <= 0) {
            return;
        }
        
        StringBuilder sb = new StringBuilder();
        for (Object param : params) {
            // Each part, null included, is followed by a comma and a space, so parts a and b log
            // as "a, b, ".
            sb.append(param).append(", ");
        }
        Log.i(tag, sb.toString());
    }

    public static void logInfo(Object[] params) {
        logInfo("jy", params);
    }
}
