/*
 * Lazily creates and returns a single Handler bound to the main thread's Looper.
 */
package com.torlato.manager;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler {
    private static Handler handler = null;

    public static Handler getMainHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
