/*
 * Hands out one Handler per string tag, each bound to the Looper of its own named HandlerThread.
 * Both maps are filled lazily and never emptied, so a tag keeps the same thread and handler once
 * created. A thread is started on the first handler request for its tag and is not quit here.
 */
package com.torlato.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

public class HandlerManager {

    private static volatile HandlerManager instance;
    private HashMap<String, Handler> handlers = new HashMap<>();
    private HashMap<String, HandlerThread> handlerThreads = new HashMap<>();

    private HandlerManager() {
    }

    public static HandlerManager getInstance() {
        if (instance == null) {
            synchronized (HandlerManager.class) {
                if (instance == null) {
                    instance = new HandlerManager();
                }
            }
        }
        return instance;
    }

    /**
     * The thread is started only while still NEW, so a thread already started elsewhere is reused.
     * HandlerThread.getLooper waits until the started thread has prepared its Looper.
     */
    private Handler createHandler(String tag, Handler.Callback cb) {
        HandlerThread threadhandler = getHandlerThread(tag);
        if (threadhandler.getState() == Thread.State.NEW) {
            threadhandler.start();
        }
        Looper looper = threadhandler.getLooper();
        Handler handler = new Handler(looper, cb);

        return handler;
    }

    public Handler getHandler(String tag) {
        return getHandler(tag, null);
    }

    /**
     * The callback matters only on the first call for a tag; later calls return the cached handler
     * and ignore it. The handlers lock is held while createHandler takes the handlerThreads lock,
     * always in that order.
     */
    public Handler getHandler(String tag, Handler.Callback cb) {
        if (tag == null || "".equals(tag)) {
            return null;
        }

        synchronized (handlers) {
            Handler handler = handlers.get(tag);

            if (handler == null) {
                handler = createHandler(tag, cb);
                handlers.put(tag, handler);
            }
            return handler;
        }
    }

    public Handler getDefaultHandler() {
        String threadTag = "defaultThreadHandler";

        return getHandler(threadTag);
    }

    /**
     * A thread returned here is not started until a handler is requested for the same tag.
     */
    public HandlerThread getHandlerThread(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }

        synchronized (handlerThreads) {
            HandlerThread thread = handlerThreads.get(tag);

            if (thread == null) {
                thread = new HandlerThread(tag);
                handlerThreads.put(tag, thread);
            }

            return thread;
        }
    }
}
