/*
 * Handles the alarm broadcast that SubscribeService schedules for a subscribed live. It loads the
 * Subscribe row by live id and checks that it has not yet been notified and that its start time is
 * no more than 15 minutes (900000 ms) in the past. If so, it marks the row with status 1, saves it
 * and posts a notification that opens SplashActivity with the live id. A subscription whose start
 * lies further in the past is passed to SubscribeManager.unsubscribe instead.
 */
package com.torlato.movie.subscribe;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.torlato.movie.R;
import com.torlato.movie.SplashActivity;
import com.torlato.movie.database.SubscribeDatabase;
import com.torlato.movie.model.Subscribe;

public class SubscribeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the action and extra key set by SubscribeService.scheduleAlarm are handled; any
        // other broadcast is ignored.
        if (intent != null && "com.torlato.action.LOCATION_PUSH".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String liveId = bundle.getString("key_live_id");
                if (!TextUtils.isEmpty(liveId)) {
                    Subscribe subscribe = SubscribeDatabase.getInstance().findByLiveId(liveId);
                    if (subscribe != null && subscribe.getStatus() != 1) {
                        // The difference is negative when the alarm fires before the start, so it
                        // passes: an alarm 15 minutes early gives -900000, while a broadcast
                        // arriving 20 minutes after the start gives 1200000 and unsubscribes.
                        if (System.currentTimeMillis() - subscribe.getDateTime() <= 900000) {
                            // Status is saved before notifying, so a repeated broadcast for the
                            // same live stops at the status check and posts nothing.
                            subscribe.setStatus(1);
                            SubscribeDatabase.getInstance().update(subscribe);
                            showNotification(context, subscribe);
                        } else {
                            SubscribeManager.unsubscribe(liveId);
                        }
                    }
                }
            }
        }
    }

    private void showNotification(Context context, Subscribe subscribe) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(context, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.putExtra("id", subscribe.getLiveId());
        intent.putExtra("type", "3");
        // A request code derived from the live id gives each live its own PendingIntent, so older
        // notifications keep opening their own live id.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, String.valueOf(subscribe.getLiveId()).hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        String tickerText = context.getString(R.string.subscribe_remind_hint);
        builder.setContentTitle(subscribe.getTitle()).setTicker(tickerText).setContentText(tickerText).setContentIntent(pendingIntent).setSmallIcon(R.mipmap.ic_launcher);
        Notification notification = builder.build();
        // Auto-cancel removes the notification once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;
        // The id comes from the current time cast to int, so notifications posted at different
        // moments do not replace one another.
        manager.notify((int) System.currentTimeMillis(), notification);
    }
}
