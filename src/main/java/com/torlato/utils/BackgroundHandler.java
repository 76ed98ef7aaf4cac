/*
 * Lazily starts one shared thread named Default and returns a Handler bound to its looper. Calls
 * after the first reuse that same handler.
 */
package com.torlato.utils;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundHandler {

    static HandlerThread thread = new HandlerThread("Default");
    static Handler handler = null;
    public static Handler getHandler() {
        if(handler==null){
            thread.start();
            handler= new Handler(thread.getLooper());
        }
        return handler;
    }
    
}
