/*
 * Keeps one named HandlerThread per name, plus one Handler bound to its looper, behind a lazily
 * built singleton. getThreadHandler looks in the handler map first. On a miss, createThreadHandler
 * gets or creates the thread from the thread map, starts it if it has never run, and wraps its
 * looper. quitHandler drops pending messages, removes both map entries and quits the looper, so a
 * later request for the same name builds a fresh thread. Each map is guarded by locking on the map
 * object itself.
 */
package com.torlato.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * 管理线程消息处理Handler
 */
public class HandlerThreadManager {

	/**
	 * volatile is required for the double-checked locking in getInstance, so no thread can see a
	 * reference to a half-built instance.
	 */
	private volatile static HandlerThreadManager sInstance;
	private static final String DEFAUTL_HANDLER_THREAD = "defaultThreadHandler";
	private HashMap<String, Handler> mHandlerMap = new HashMap<String, Handler>();
	private HashMap<String, HandlerThread> mThreadMap = new HashMap<String, HandlerThread>();

	private HandlerThreadManager() {
	}

	/**
	 * The unlocked read skips locking once the instance exists. The second check inside the lock
	 * stops two racing threads from each creating one.
	 */
	public static HandlerThreadManager getInstance() {
		if (sInstance == null) {
			synchronized (HandlerThreadManager.class) {
				if (sInstance == null) {
					sInstance = new HandlerThreadManager();
				}
			}
		}
		return sInstance;
	}

	public Handler getDefaultThreadHandler() {
		return getThreadHandler(DEFAUTL_HANDLER_THREAD);
	}

	/**
	 * 启动线程及获取Handler
	 */
	public Handler getThreadHandler(String name) {
		return getThreadHandler(name, null);
	}

	/**
	 * 启动线程及获取Handler
	 */
	public Handler getThreadHandler(String name, Handler.Callback callBack) {
		if (name == null || "".equals(name)) {
			return null;
		}
		// The handler lock is held while the thread map lock is taken inside createThreadHandler.
		// quitHandler nests them in the same order, so no request sees the handler gone but the
		// thread still there.
		synchronized (mHandlerMap) {
			Handler handler = mHandlerMap.get(name);
			// The callback of the first call for a name is kept; later calls with a different
			// callback get the existing handler unchanged.
			if (handler == null) {
				handler = createThreadHandler(name, callBack);
				mHandlerMap.put(name, handler);
			}
			return handler;
		}
	}

	public HandlerThread getHandlerThread(String name) {
		if (TextUtils.isEmpty(name)) {
			return null;
		}
		synchronized (mThreadMap) {
			HandlerThread thread = mThreadMap.get(name);
			if (thread == null) {
				thread = new HandlerThread(name);
				mThreadMap.put(name, thread);
			}
			return thread;
		}
	}

	/**
	 * 停止线程
	 */
	public void quitHandler(String name) {
		if (name == null) {
			return;
		}
		synchronized (mHandlerMap) {
			Handler handler = mHandlerMap.get(name);
			if (handler != null) {
				// A null token removes every pending callback and message posted to this handler.
				handler.removeCallbacksAndMessages(null);
				mHandlerMap.remove(name);
			}

			synchronized (mThreadMap) {
				HandlerThread thread = mThreadMap.get(name);
				if (thread != null) {
					mThreadMap.remove(name);
					// If the thread was never started, getLooper returns null and quitLooper does
					// nothing; the entry is still removed from the map.
					quitLooper(thread.getLooper());
				}
			}
		}
	}

	private void quitLooper(Looper looper) {
		if (looper != null) {
			looper.quit();
		}
	}

	private Handler createThreadHandler(String name, Handler.Callback callBack) {
		HandlerThread handlerThread = getHandlerThread(name);
		// The thread may already be running if an outside caller got it through getHandlerThread
		// and started it. Starting a thread twice throws, so only a NEW thread is started.
		if (handlerThread.getState() == Thread.State.NEW) {
			handlerThread.start();
		}
		// HandlerThread.getLooper waits until the started thread has prepared its looper, so the
		// handler is bound to a live looper.
		Handler handler = new Handler(handlerThread.getLooper(), callBack);
		return handler;
	}
}
