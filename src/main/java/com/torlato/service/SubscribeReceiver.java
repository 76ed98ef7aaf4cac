/*
 * Handles the alarm broadcast that SubscribeService sets for a saved Subscribe and chooses an
 * action by comparing the current time with the subscription's time. In the hour from the
 * scheduled time it shows a start notification and cancels the subscription. In the hour before,
 * it shows an advance reminder and adds the subscription again through SubscribeManager; outside
 * both windows it only cancels. Tapping the notification opens LiveDetailPlayerActivity for type 1
 * and MovieDetailPlayActivity for type 3.
 */
package com.torlato.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.torlato.utils.LogUtils;
import com.torlato.R;
import com.torlato.config.TimeConfig;
import com.torlato.greendao.ben.Subscribe;
import com.torlato.manager.SubscribeManager;
import com.torlato.movie.activity.LiveDetailPlayerActivity;
import com.torlato.play.MovieDetailPlayActivity;
import com.torlato.utils.TimeUtils;

public class SubscribeReceiver extends BroadcastReceiver {
	public static String ACTION = "android.intent.action.LOATION_PUSH";
	Intent intent;
	String content;
	
	public void showNotification(Subscribe sub,Context context,String content){
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if(sub.getType().intValue() == 1){
			intent= new Intent(context, LiveDetailPlayerActivity.class);
			intent.putExtra("liveId",""+sub.getId());
		}else if(sub.getType().intValue() == 3){
			intent = new Intent(context,MovieDetailPlayActivity.class);
			intent.putExtra("id", ""+sub.getId());
		}
		// The current time cast to int serves as both notification id and PendingIntent request
		// code, so each notification gets its own id and a later one does not replace an earlier
		// one's intent.
		int notifyId = (int)System.currentTimeMillis();
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  		NotificationCompat.Builder builder=new NotificationCompat.Builder(context);
  		builder.setContentTitle(sub.getTitle())
  		       .setTicker(content)
  		       .setContentText(content)
  		       .setContentIntent(pendingIntent)
  		       .setSmallIcon(R.drawable.icon_notification);
	   		Notification notification= builder.build();
	   		// Auto-cancel removes the notification once tapped; vibrate and sound defaults are
	   		// added on top of the builder's settings.
	   		notification.flags |= Notification.FLAG_AUTO_CANCEL;
	   		notification.defaults|= Notification.DEFAULT_VIBRATE;
	   		notification.defaults|= Notification.DEFAULT_SOUND;
		notificationManager.notify(notifyId, notification);
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtils.logInfo("SubscribeReceiver", "Subscribe 接受到预约:");
		if (intent == null) {

			return;
		}
		String action = intent.getAction();
		if (action.equals(ACTION)) {
			Subscribe sub = (Subscribe) intent.getSerializableExtra("content");
			if(sub != null){
				LogUtils.logInfo("SubscribeReceiver", "Subscribe " + action);
				long timeMs = TimeUtils.now();
				Long subtime = sub.getDateTime();
				// Signed time left until the slot, negative once it has passed; it is only logged.
				long extimeMs = sub.getDateTime() - timeMs;
				LogUtils.logInfo("SubscribeReceiver", timeMs - subtime);
			    // With S = subtime and H = TimeConfig.hourMillis: now in [S, S+H) starts, now in
			    // [S-H, S) reminds, now below S-H or above S+H cancels; now exactly S+H matches
			    // none of the three and nothing happens.
			    if (timeMs >= subtime && timeMs < subtime+TimeConfig.hourMillis) {
					//此时已经超过预约时间
					LogUtils.logInfo("SubscribeReceiver", "Subscribe 当前时间在预约时间一小时之内:" + extimeMs + "ms");
					if(sub.getType().intValue() == 1){
						//直播类型
						content = String.format(context.getResources().getString(R.string.ssys),sub.getTitle());
					}else if(sub.getType().intValue() == 3){
						//录播类型
						content = String.format(context.getResources().getString(R.string.lcys),sub.getTitle());
					}
					showNotification(sub,context,content);
					SubscribeManager.getInstance().cancelSubscribe(sub.getId());
				} else if(timeMs < subtime && timeMs >= subtime-TimeConfig.hourMillis){
					LogUtils.logInfo("SubscribeReceiver", "onReceive  当前时间离预约时间大于1个小时:" + extimeMs + "ms");
					//发出提前一小时提醒并重新添加预约
					if(sub.getType().intValue() == 1){
						//直播类型
						content = String.format(context.getResources().getString(R.string.ssts),sub.getTitle());
					}else if(sub.getType().intValue() == 3){
						//录播类型
						content = String.format(context.getResources().getString(R.string.lcts),sub.getTitle());
					}
					showNotification(sub,context,content);
					// Unlike the start branch, the subscription is added back here instead of
					// cancelled.
					SubscribeManager.getInstance().addSubscribe(sub);
				}else if(timeMs < subtime-TimeConfig.hourMillis || timeMs > subtime+TimeConfig.hourMillis){
					LogUtils.logInfo("SubscribeReceiver", "Subscribe  超出时间  取消预约" + extimeMs + "ms");
					//超出时间范围取消预约
					SubscribeManager.getInstance().cancelSubscribe(sub.getId());
				}
			}
		}
	}

}
