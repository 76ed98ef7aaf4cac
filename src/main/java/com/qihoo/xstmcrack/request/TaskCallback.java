package com.qihoo.xstmcrack.request;

/**
 * Receives the result of a CallbackTask on the main thread.
 */
public interface TaskCallback {
	void onTaskResult(CallbackTask task, Object result);
}
