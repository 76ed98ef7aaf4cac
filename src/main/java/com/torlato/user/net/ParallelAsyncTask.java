/*
 * Starts an AsyncTask so it can run alongside others. On API 11 and later it goes to the shared
 * THREAD_POOL_EXECUTOR, because plain execute() runs tasks one at a time there. Older versions use
 * plain execute().
 */
package com.torlato.user.net;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.RejectedExecutionException;

/**
 * @description AsyncTask 并行处理工具
 */
public abstract class ParallelAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {
	@SuppressLint("NewApi")
	public final void executeOnPoolExecutor(Params... params)
			throws RejectedExecutionException {
		if (Build.VERSION.SDK_INT >= 11) {
			try {
				super.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
			} catch (RejectedExecutionException e) {
				e.printStackTrace();
			}
		} else {
			try {
				super.execute(params);
			} catch (RejectedExecutionException e) {
				e.printStackTrace();
			}
		}
	}
}
