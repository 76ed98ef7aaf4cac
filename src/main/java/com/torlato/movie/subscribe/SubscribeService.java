/*
 * Runs subscription alarm work on the IntentService worker thread: key_action 257 schedules and
 * 258 cancels the reminder for the live id in key_data. Both paths build the same broadcast to
 * SubscribeReceiver with the subscription's database id as request code, so a cancel matches the
 * PendingIntent a schedule created. Scheduling reads the start time from SubscribeDatabase, so the
 * row must already exist; cancelling deletes that row.
 */
package com.torlato.movie.subscribe;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.torlato.movie.database.SubscribeDatabase;
import com.torlato.movie.model.Subscribe;

public class SubscribeService extends IntentService {
    public SubscribeService() {
        super("Subscribe");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A missing action reads as -1 and, like any other unknown value, falls through
                // the switch doing nothing.
                int action = bundle.getInt("key_action", -1);
                String liveId = bundle.getString("key_data");

                switch (action) {
                    case 257:
                        scheduleAlarm(liveId);
                        break;
                    case 258:
                        cancelAlarm(liveId);
                        break;
                }
            }
        }
    }

    private void scheduleAlarm(String liveId) {
        if (!TextUtils.isEmpty(liveId)) {
            Subscribe subscribe = SubscribeDatabase.getInstance().findByLiveId(liveId);
            if (subscribe != null) {
                long currentTime = System.currentTimeMillis();
                long dateTime = subscribe.getDateTime();
                // A start time already in the past schedules nothing.
                if (dateTime >= currentTime) {
                    // 还没开播
                    Intent intent = new Intent(this, SubscribeReceiver.class);
                    intent.setAction("com.torlato.action.LOCATION_PUSH");
                    intent.putExtra("key_live_id", liveId);
                    // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for the same
                    // subscription id, so rescheduling does not leave a second alarm behind.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(this, subscribe.getId().intValue(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    // With under 15 minutes to go the alarm fires at the start; further out it
                    // fires 15 minutes early, e.g. a start one hour away gives an alarm in 45
                    // minutes.
                    if (dateTime - currentTime < 900000) {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, dateTime, pendingIntent);
                    } else if (dateTime - currentTime > 900000) {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, dateTime - 900000, pendingIntent);
                    }
                }
            }
        }
    }

    private void cancelAlarm(String liveId) {
        if (!TextUtils.isEmpty(liveId)) {
            Subscribe subscribe = SubscribeDatabase.getInstance().findByLiveId(liveId);
            if (subscribe != null) {
                // The id was read before the delete, so the request code is still available to
                // build the matching PendingIntent.
                SubscribeDatabase.getInstance().delete(liveId);
                Intent intent = new Intent(this, SubscribeReceiver.class);
                intent.setAction("com.torlato.action.LOCATION_PUSH");
                // Extras are not part of PendingIntent matching, so this intent without the live
                // id still finds and cancels the scheduled alarm.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, subscribe.getId().intValue(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(pendingIntent);
            }
        }
    }
}
