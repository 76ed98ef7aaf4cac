/*
 * Base activity for the app's screens. It clears the translucent status bar flag, hides the
 * support action bar, hides the soft keyboard when a touch lands outside the focused EditText, and
 * reports pause and resume to the MobclickAgent analytics agent. When it is opened from a URI
 * whose startfrom parameter is non-empty and not "inside", it starts the app's launch activity as
 * it is destroyed. Subclasses set themselves up in initData, which onCreate calls after that
 * check.
 */
package com.torlato.movie;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.torlato.application.XKApplication;

public class BaseActivity extends AppCompatActivity{

	/**
	 * Set only in onCreate, from the launch intent; onDestroy reads it to decide whether to start
	 * the launch activity.
	 */
	private boolean restartOnDestroy=false;
	
	/**
	 * FLAG_TRANSLUCENT_STATUS exists from API 19, so every caller guards with a KITKAT check; with
	 * false the flag is cleared and the status bar no longer lies over the content.
	 */
	@TargetApi(19)
	private void setTranslucentStatus(boolean isOn) {
		Window win = getWindow();
		android.view.WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (isOn) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is checked, so the keyboard is hidden once per gesture, at its start.
		// The event always goes on to super, so the tapped view still receives it.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isTouchOutsideEditText(v, event)) {
				hideKeyboard(v.getWindowToken());// 隐藏软键盘
			}
		}
		return super.dispatchTouchEvent(event);
	}
	
	public void hideKeyboard(IBinder Binder) {
		// A null window token makes this a no-op.
		if (Binder != null) {
			// 强制隐藏软键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(Binder, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public boolean isTouchOutsideEditText(View v, MotionEvent event) {
		// For a focused EditText, a touch counts as outside unless it is strictly inside the
		// view's window rectangle. For example, an EditText at (100,200) sized 300x50 gives true
		// for a touch at (150,300), which is below its bottom at 250, and also for one at exactly
		// x=100. Any other focused view, or none, gives false.
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
			if ((event.getX() > left && event.getX() < right) && (event.getY() > top && event.getY() < bottom)) {
				return false;
			} else return true;
		}
		return false;
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(false);
		}
		if(getIntent()!=null){
			if(getIntent().getData()!=null){
				// A startfrom value that is empty or missing, or equal to "inside", leaves
				// restartOnDestroy false.
				String startPage = getIntent().getData().getQueryParameter("startfrom");
				if(!TextUtils.isEmpty(startPage)&&!"inside".equals(startPage)){
					restartOnDestroy=true;
				}
			}
		}
		// Runs after the window flag and the intent check, so subclass setup happens last.
		initData();
	}
	
	@Override
	protected void onDestroy() {
		if(restartOnDestroy){
			// Uses the app's launch intent and starts it before super.onDestroy runs.
			Intent i = getPackageManager().
		               getLaunchIntentForPackage(XKApplication.getAppContext().getPackageName());
			startActivity(i);        
		}		
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}
	
	protected void initData(){
		try {
			// getSupportActionBar can be null when the theme has no action bar; the catch keeps
			// onCreate going in that case.
			getSupportActionBar().hide();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lets subclasses clear the translucent flag again after they have changed the status bar.
	 */
	protected void restoreStatusBar(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(false);
		}
	}
}
