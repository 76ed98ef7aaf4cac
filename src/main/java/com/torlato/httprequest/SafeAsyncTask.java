/*
 * Adds executeSafely, which starts the task on AsyncTask's shared thread pool from API 11 on and
 * with plain execute before that.
 */
package com.torlato.httprequest;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.RejectedExecutionException;

public abstract class SafeAsyncTask<Params, Progress, Result> extends
        AsyncTask<Params, Progress, Result> {

    @SuppressLint("NewApi")
    @SafeVarargs
    public final void executeSafely(Params... params) {
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                // From API 11, execute() runs tasks one after another, so the pool lets them
                // overlap; a rejected submission is only logged, leaving the task unrun.
                super.executeOnExecutor(THREAD_POOL_EXECUTOR, params);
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
