/*
 * Shows a short toast from a thread with no Looper of its own; Looper.prepare throws if the thread
 * already has one, and Looper.loop keeps that thread processing messages after the toast is shown.
 */
package com.torlato.push;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
    final Context context;
    final String message;

    ToastRunnable(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        Looper.prepare();
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
        Looper.loop();
    }
}
