/*
 * Shows a full-screen translucent overlay straight through the WindowManager, at most once per
 * key, recording each key in the "mask_helper" shared preferences. A dismissable overlay takes
 * clicks and fades out when tapped. A non-dismissable one lets touches pass through and stays
 * until hide is called. The fade is this object running as a Runnable that reposts itself to a
 * main-looper Handler, lowering the window alpha over 200 ms before removing the view.
 */
package com.torlato.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

public class MaskOverlay implements android.view.View.OnClickListener, Runnable {


    /**
     * Set while a fade is running, so repeated taps or fadeOut calls don't start a second fade.
     */
    private boolean dismissing;

    private Handler handler;
    private WindowManager windowManager;
    private View overlayView;
    private LayoutParams layoutParams;

    private long startTime;

    private static void markShown(String key, SharedPreferences prefs) {
    	SharedPreferences.Editor editor = prefs.edit();
    	editor.putString(key, key);
    	editor.commit();
    }
    
    private static boolean shouldShow(Context context, String key) {
    	SharedPreferences prefs = context.getSharedPreferences("mask_helper", Context.MODE_PRIVATE);
    	// A key counts as shown once any value is stored for it, and it is recorded here, before
    	// the view is added.
    	boolean show = prefs.getString(key, null) == null;
    	if(show) {
    		markShown(key, prefs);
    	}
    	return show;
    }

    /**
     * Returns the overlay shown, or null; a non-dismissable one stays until its owner hides it.
     */
    public static MaskOverlay showOnce(Context context, int layoutId, String key, boolean dismissable){
    	// For a finishing activity nothing is shown and the key is not recorded, so a later call
    	// can still show the overlay.
    	if(context instanceof Activity && ((Activity)context).isFinishing()){
    		return null;
    	}
        if (shouldShow(context, key)) {
            MaskOverlay overlay = new MaskOverlay();
            overlay.showLayout(context, layoutId, dismissable);
            return overlay;
        }
        return null;
    }

    public MaskOverlay() {
        dismissing = false;
        startTime = 0L;
    }

    public void hide() {
        try {
            if (overlayView != null) {
                windowManager.removeView(overlayView);
                overlayView = null;
            }
        } catch (Exception exception) { }
    }

    public void showLayout(Context context, int layoutId, boolean dismissable) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        showView(context, view, dismissable);
    }

    public void showView(Context context, View view, boolean dismissable) {
        try {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            overlayView = view;
            layoutParams = new LayoutParams();
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.x = 0;
            layoutParams.y = 0;
            layoutParams.height = LayoutParams.FILL_PARENT;
            layoutParams.width = LayoutParams.FILL_PARENT;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            layoutParams.windowAnimations = android.R.anim.fade_out;
            if (dismissable) {
                view.setOnClickListener(this);
            } else {
                // A non-dismissable overlay has no click listener, and these flags let touches and
                // focus reach the windows beneath it.
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            }
            // The same window manager instance is kept so that hide and the fade loop can update
            // and remove the view it added.
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(overlayView, layoutParams);
        } catch (Exception exception) { }
    }

    public void fadeOut() {
        if (overlayView != null && !dismissing) {
            dismissing = true;
            handler.post(this);
            startTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onClick(View view) {
        fadeOut();
    }

    @Override
    public void run() {
        long currentTime = System.currentTimeMillis();
        // Alpha falls linearly from 1 to 0 over 200 ms. For example, 50 ms after startTime it is 1
        // - 50/200 = 0.75. At 200 ms or later the view is removed and the fade flag is cleared.
        float alpha = 1.0F - ((currentTime - startTime) / 200F);
        if (alpha > 0.0F) {
            layoutParams.alpha = alpha;
            windowManager.updateViewLayout(overlayView, layoutParams);
            handler.post(this);
        } else {
            dismissing = false;
            hide();
        }
    }
}
