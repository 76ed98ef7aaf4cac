package com.qihoo.xstmcrack.request;

import android.os.AsyncTask;

/**
 * A background task whose result goes to the TaskCallback set on it; a cancelled task reports
 * nothing.
 */
public abstract class CallbackTask extends AsyncTask<Object, Void, Object> {
	private TaskCallback callback;

	public void setCallback(TaskCallback callback) {
		this.callback = callback;
	}

	/** Runs on the shared pool, so several tasks may run at once. */
	public void executeTask(Object... params) {
		executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}

	@Override
	protected void onPostExecute(Object result) {
		if (callback != null) {
			callback.onTaskResult(this, result);
		}
	}
}
