/*
 * WebChromeClient for WebViewActivity. It shows a spinning loading view while video loads and
 * moves a page's fullscreen video view into a touch-blocking container on the window's decor view.
 * onShowCustomView stores the view, its container and the callback in the activity's fields, hides
 * the title bar, enters fullscreen and forces landscape. onHideCustomView reverses these steps and
 * restores the saved orientation. When loading reaches 100, the activity's handler is sent message
 * 1.
 */
package com.torlato.movie;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

class FullscreenChromeClient extends WebChromeClient {
	final WebViewActivity activity;
	
	View loadingView;
	ImageView loadingImage;
	Animation loadingAnimation;
	
	FullscreenChromeClient(WebViewActivity activity){
		this.activity=activity;
	}
	
	@Override
	public View getVideoLoadingProgressView() {
		// The view and animation are built once and reused; the animation restarts on every call.
		if(loadingView==null){
			loadingView = LayoutInflater.from(activity)
	        .inflate(R.layout.video_loading_progress,null);
			loadingImage = (ImageView) loadingView.findViewById(R.id.progress_image);
			loadingAnimation = AnimationUtils.loadAnimation(activity, R.anim.loading_animation);
		}
		loadingImage.startAnimation(loadingAnimation);
		return loadingView;
	}

	@Override
	public void onHideCustomView() {
		Log.i("jy","onHideCustomView");
		// The title bar is shown again even when no custom view is up.
		activity.getTitleBarView().setVisibility(View.VISIBLE);
	    if (activity.customView == null)
	        return;
	    
	    activity.setFullscreen(false);
	    
	    FrameLayout decor = (FrameLayout)activity.getWindow().getDecorView();
	    decor.removeView(activity.customViewContainer);
	    // The fields are cleared before the callback, so a later onShowCustomView is accepted.
	    activity.customViewContainer = null;
	    activity.customView = null;
	    activity.customViewCallback.onCustomViewHidden();
	    
	    // Restores the orientation that onShowCustomView saved in originalSystemUiVisibility.
	    activity.setRequestedOrientation(activity.originalSystemUiVisibility);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if(newProgress==100){
			activity.handler.sendEmptyMessage(1);
		}
		super.onProgressChanged(view, newProgress);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		Log.i("jy","onShowCustomView");
	    // Only one custom view at a time; a second request is turned down by calling its callback
	    // right away.
	    if (activity.customView != null) {
	        callback.onCustomViewHidden();
	        return;
	    }else{
	    	if(view instanceof FrameLayout){
	    		FrameLayout frame = (FrameLayout) view;
	    		frame.setClickable(true);
	    		// When the fullscreen frame's focused child is a VideoView, a MediaController
	    		// gives it playback controls.
	    		if (frame.getFocusedChild() instanceof VideoView) {
	    			activity.videoView = (VideoView) frame.getFocusedChild();
	    			activity.videoView.setMediaController(new MediaController(activity));
	    		}
	    	}
	    }

	    // The current orientation is saved before landscape is forced below.
	    activity.originalSystemUiVisibility = activity.getRequestedOrientation();
	    FrameLayout decor = (FrameLayout)activity.getWindow().getDecorView();
	    // Added to the decor view, so it covers the whole window, title bar included;
	    // BlockingFrameLayout keeps touches from reaching the page behind it.
	    activity.customViewContainer = new BlockingFrameLayout(activity.getApplicationContext());
	    activity.customViewContainer.addView(view, WebViewActivity.FULL_SCREEN_LAYOUT);
	    decor.addView(activity.customViewContainer, WebViewActivity.FULL_SCREEN_LAYOUT);
	    activity.customView = view;
	    activity.setFullscreen(true);
	    activity.getTitleBarView().setVisibility(View.INVISIBLE);
	    activity.customViewCallback = callback;
	    
	    // From API 9 SENSOR_LANDSCAPE allows either landscape direction; earlier versions use
	    // fixed landscape.
	    if(Build.VERSION.SDK_INT>=9){
	    	activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	    }else{
	    	activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    }
	}
}
