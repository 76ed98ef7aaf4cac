/*
 * Each message takes a second off the activity's countdown and reschedules itself, until time runs
 * out and the ad link opens.
 */
package com.torlato.splash;

import android.os.Handler;
import android.os.Message;

public class CountdownHandler extends Handler {
	final SplashActivity2 activity;

	public CountdownHandler(SplashActivity2 activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.countdownSeconds -= 1;
		// From 1.5 the ticks show 1, then 0 and end.
		activity.countdownView.setText(String
				.valueOf((int) Math.ceil(activity.countdownSeconds)));
		if (activity.countdownSeconds > 0) {
			activity.timerHandler.sendEmptyMessageDelayed(1, 1000);
		} else {
			activity.openAdLink();
			activity.finish();
		}
	}
}
