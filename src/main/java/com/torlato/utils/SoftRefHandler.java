/*
 * Holds its content by soft reference and passes each message to handleContent only while that
 * content is still reachable; after that, messages are dropped.
 */
package com.torlato.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

public abstract class SoftRefHandler<T> extends Handler {

    private SoftReference<T> ref;
    public SoftRefHandler(T content) {
        ref = new SoftReference<T>(content);
    }
    
    protected abstract void handleContent(Message msg, T content);

    @Override
    public void handleMessage(Message msg) {
        
        T t = ref.get();
        if(t != null)
            handleContent(msg, t);
    }
}
