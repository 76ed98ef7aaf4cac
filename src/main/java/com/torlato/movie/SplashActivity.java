/*
 * Splash screen built on SplashActivity2: onResume starts the countdown, and openAdLink picks the
 * next screen and finishes. If the stored guide version or last version name differs from the
 * current one, loadAd saves the new guide version, clears guideShown and the guide page opens;
 * otherwise MainActivity opens. onCreate logs an analytics event, deletes a stored preference key
 * and, for logged-in users, removes expired subscriptions.
 */
package com.torlato.movie;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.torlato.application.XKApplication;
import com.torlato.manager.SubscribeManager;
import com.torlato.manager.UserManager;
import com.torlato.splash.SplashActivity2;
import com.torlato.utils.AppInfo;
import com.torlato.utils.AppSettings;
import com.torlato.utils.SharedPrefsManager;

public class SplashActivity extends SplashActivity2 {

	/**
	 * Keeps GuidePageActivity from being started twice when openAdLink runs more than once.
	 */
	private boolean guideStarted = false;

	private void showAdDetails() {
		startCountdown();
	}

	private void openGuidePage() {
		if (!guideStarted) {
			guideStarted = true;
			startActivity(new Intent(this, GuidePageActivity.class));
		}
	}

	/**
	 * A missing or non-Integer "guideVersion" preference gives 0.
	 */
	private int getGuideVersion() {
		final Object preference = AppInfo.getPreference(XKApplication.getAppContext(), "guideVersion");
		return preference != null && preference instanceof Integer ? (Integer) preference : 0;
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void openAdLink() {
		// loadAd also saves state, so its answer can change between launches. For example, stored
		// guideVersion 0 with preference 2 returns true and saves 2; the next launch then returns
		// false if the version names also match.
		if (!loadAd()) {
			startActivity(new Intent(this, MainActivity.class));
			Log.d(getClass().toString(), "startApp");
		} else {
			openGuidePage();
		}
		if (UserManager.getInstance().isLogin2()) {
		}
		finish();
	}

	@Override
	public int getDefaultImageRes() {
		return 2130838136;
	}

	public boolean loadAd() {
		AppSettings mySetting = (AppSettings) SharedPrefsManager.getTarget();
		int guideVersion = getGuideVersion();
		Log.e("zq","guideVersion: " + guideVersion + " == " + mySetting.guideVersion + ", mySetting.lastVersionName: " + mySetting.lastVersionName + ", AppInfoUtils.getAppVersionName(this): " + AppInfo.getVersionName(this));
		if (guideVersion != mySetting.guideVersion
				|| !AppInfo.getVersionName(this).equals(mySetting.lastVersionName)) {

			// 更新版本号，显示引导页
			mySetting.guideShown = false;
			mySetting.guideVersion = guideVersion;
			mySetting.save();

			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Skips the rest of setup when the base onCreate has already finished this activity.
		if(this.isFinishing()){
			return;
		}

		MobclickAgent.onEvent(getApplicationContext(), "SplashPage");


        // Removes the "aWakeService" key from the default preferences; commit writes it
        // synchronously.
        SharedPreferences alarmSettings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor ed = alarmSettings.edit();
		ed.remove("aWakeService");
		ed.commit();

		if (UserManager.getInstance().isLogin2()) {
			SubscribeManager.getInstance().removeExpired();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
		Log.i("lmh" , "onPause");
		// Drops any pending message 1 on the inherited timerHandler so it does not fire while
		// paused; onResume starts the countdown again through showAdDetails.
		if (timerHandler != null) {
			timerHandler.removeMessages(1);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("lmh" , "onResume");
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
		showAdDetails();
	}

}
