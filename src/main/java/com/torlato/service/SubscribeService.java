/*
 * Worker that reads an int extra "action" and a Subscribe extra "content", then sets or cancels an
 * AlarmManager broadcast to SubscribeReceiver for that subscription. Code 65537 schedules and
 * 65538 cancels; any other code or a missing Subscribe does nothing. Both paths use the
 * subscription id as request code and SubscribeReceiver.ACTION as the action, so a cancel matches
 * the PendingIntent made when scheduling.
 */
package com.torlato.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.torlato.utils.LogUtils;
import com.torlato.config.TimeConfig;
import com.torlato.greendao.ben.Subscribe;
import com.torlato.utils.TimeUtils;

public class SubscribeService extends IntentService {

	public SubscribeService() {
		super("");
	}

	private void scheduleAlarm(Subscribe sub) {
		// Integer.parseInt of the id's text throws NumberFormatException when the id is outside
		// int range.
		int requestCode = Integer.parseInt(""+sub.getId());
		Long subtime = sub.getDateTime();
		Intent intent = new Intent(this, SubscribeReceiver.class);
		intent.setAction(SubscribeReceiver.ACTION);
		Bundle bundle = new Bundle();
		bundle.putSerializable("content",sub);
		intent.putExtras(bundle);
		PendingIntent pIntent = PendingIntent.getBroadcast(this, requestCode,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Long currtime =  TimeUtils.now();
		// With H = TimeConfig.hourMillis: now in (subtime-H, subtime] fires at subtime; now at or
		// before subtime-H fires at subtime-H for the advance reminder; once subtime has passed
		// nothing is scheduled. RTC alarms do not wake a sleeping device.
		if(currtime > subtime - TimeConfig.hourMillis && currtime <= subtime  ){
			LogUtils.logInfo("SubscribeService", "Subscribe 当前时间离预约时间1个小时之内:" + (subtime-currtime)+ "ms");
			mAlarmManager.set(AlarmManager.RTC,subtime,pIntent);
		}else if(currtime <= subtime - TimeConfig.hourMillis){
			LogUtils.logInfo("SubscribeService", "Subscribe 当前时间离预约时间大于1个小时:" + (subtime-currtime)+ "ms");
			mAlarmManager.set(AlarmManager.RTC,subtime -TimeConfig.hourMillis,pIntent);
		}else{
			LogUtils.logInfo("SubscribeService", "Subscribe 当前时间已经超过预约时间 不能预约:" + (subtime-currtime)+ "ms");
		 }
	}

	public void cancelAlarm(Subscribe sub) {
		int requestCode = Integer.parseInt(""+sub.getId());
		Intent intent = new Intent(this, SubscribeReceiver.class);
		intent.setAction(SubscribeReceiver.ACTION);
		// Extras take no part in PendingIntent matching, so this intent without the Subscribe
		// still matches the scheduled one by component, action and request code.
		PendingIntent pIntent = PendingIntent.getBroadcast(this, requestCode,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		mAlarmManager.cancel(pIntent);
		LogUtils.logInfo("SubscribeService", "Subscribe 取消提醒");
	}

	@Override
	public IBinder onBind(Intent intent) {

		return super.onBind(intent);
	}

	@Override
	public void onCreate() {

		super.onCreate();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		int actionCode = extras.getInt("action", 0);
		Subscribe sub = null;
		if (intent.getSerializableExtra("content") instanceof Subscribe) {
			sub = (Subscribe) intent.getSerializableExtra("content");
		}
		switch (actionCode) {
		
		// schedule a reminder
		case 65537:
			if (sub != null) {
				scheduleAlarm(sub);
			}
			break;
		// cancel a reminder
		case 65538:
			if (sub != null) {
				cancelAlarm(sub);
			}
			break;
		default:
			break;

		}

	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void setIntentRedelivery(boolean enabled) {
		super.setIntentRedelivery(enabled);
	}

}
