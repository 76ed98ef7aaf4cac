/*
 * Shows short messages through one shared Toast that is reused by updating its text. A Handler
 * cancels it after the requested number of milliseconds.
 */
package com.torlato.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * 提示
 *
 */
public class ToastUtils {

    static Toast toast;
    private static Handler handler = new Handler();
    private static Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            if (toast != null) {
                toast.cancel();
            }
        }
    };

    public static void show(Context context, int id, int duration) {
        show(context, context.getResources().getString(id), duration);
    }

    public static void show(Context context, String content) {
        show(context, content, 2000);
    }

    public static void show(Context context, String content, int duration) {

        // Removing the pending cancel first gives a new message its full duration instead of
        // letting the previous message's timer cut it short.
        handler.removeCallbacks(dismissTask);
        if (toast != null) {
            toast.setText(content);
        } else {
            toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
        }
        handler.postDelayed(dismissTask, duration);

        toast.show();

    }
}
