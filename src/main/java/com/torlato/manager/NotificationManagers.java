/*
 * Wraps the system NotificationManager in a lazily created singleton that posts and cancels
 * status-bar notifications. Every showNotifications overload fills in the arguments it lacks (the
 * default id, a null expanded view, or a timestamp of now plus PUSH_TIME) and ends in the
 * seven-argument version. That version picks a legacy or builder-based notification by API level
 * and posts it under the given id. Each notification auto-cancels on tap and launches its intent
 * through a PendingIntent keyed by the same id, so reusing an id replaces both the notification
 * and its pending intent.
 */
package com.torlato.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.torlato.application.XKApplication;
import com.torlato.movie.R;

/**
 * <table>
 * <tr>
 * <td>Module:</td>
 * <td>通知栏管理</td>
 * </tr>
 * </table>
 */
public class NotificationManagers
{
    /**
     * Twenty days in milliseconds, computed in int arithmetic: 1000*3600*24*20 = 1,728,000,000,
     * which fits below 2,147,483,647 before widening to long; a day count above 24 would overflow
     * before the widening.
     */
    public final static long PUSH_TIME = 1000 * 3600 * 24 * 20;
    /**
     * Created on the first getInstance call and then shared by every caller.
     */
    private static NotificationManagers instance = null;

    // 该ID是通知栏的唯一标识
    private static int DEFAULTS_ID = 1;
    /**
     * Small icon used by both the legacy and the builder paths.
     */
    private int mImgId = R.drawable.icon;

    private Context mContext;
    private NotificationManager mNotificationManager;

    /**
     * * 获取实例
     */
    public static NotificationManagers getInstance()
    {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null)
        {
            synchronized (NotificationManagers.class)
            {
                if (instance == null)
                {
                    // Built with the application context, so the singleton does not hold on to any
                    // activity.
                    instance = new NotificationManagers(XKApplication.getAppContext());
                }
            }
        }

        return instance;
    }

    private NotificationManagers(Context context)
    {
        // Kept for creating PendingIntents and the builder in both notification paths.
        this.mContext = context;

        if (this.mNotificationManager == null)
        {
            // Fetched once here; every later notify and cancel call goes through this reference.
            this.mNotificationManager = (NotificationManager)context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        }

    }

    /**
     * * 创建简单的消息通知
     *
     * @param intent        PendingIntent 想要激发的activity
     * @param notficationId 通知ID
     * @param title         要显示的文字
     * @param message       要显示的文字
     * @param flag          0 为默认声音
     */
    public void showNotifications(Intent intent, int notficationId, String title, String message,
                                  int flag)
    {
        // The null literal can only bind to the RemoteViews parameter, not to long, so this
        // resolves to the six-argument overload that supplies the default timestamp.
        showNotifications(intent, notficationId, title, message, null, flag);

    }

    /**
     * * 创建简单的消息通知
     *
     * @param intent        PendingIntent 想要激发的activity
     * @param notficationId 通知ID
     * @param title         要显示的文字
     * @param message       要显示的文字
     * @param when          通知时间
     * @param flag          0 为默认声音
     */
    public void showNotifications(Intent intent, int notficationId, String title, String message,
                                  long when, int flag)
    {
        // The null literal binds to the RemoteViews parameter here, so the caller's timestamp is
        // passed through unchanged.
        showNotifications(intent, notficationId, title, message, null, when, flag);

    }

    /**
     * 根据ID取消通知
     */
    public void cancel(int notifyId)
    {
        // Removes only the notification posted under this id; an unknown id does nothing visible.
        this.mNotificationManager.cancel(notifyId);
    }

    /**
     * * 显示通知，该接口使用默认ID通知
     *
     * @param intent        PendingIntent
     * @param title         要显示的文字
     * @param message       要显示的文字
     * @param isSound       0 为默认声音
     */

    public void showNotifications(Intent intent, String title, String message, int isSound)
    {
        // Every call through this overload posts under DEFAULTS_ID, so each one replaces the
        // notification from the previous such call.
        showNotifications(intent, DEFAULTS_ID, title, message, null, isSound);

    }

    /**
     * * 显示通知，该接口使用默认ID通知
     *
     * @param intent        PendingIntent
     * @param title         要显示的文字
     * @param message       要显示的文字
     * @param remoteView    展开后的视图
     * @param isSound       0 为默认声音
     */

    public void showNotifications(Intent intent, String title, String message,
                                  RemoteViews remoteView, int isSound)
    {
        // Also posts under DEFAULTS_ID, so it shares one slot with the text-only default-id
        // overload.
        showNotifications(intent, DEFAULTS_ID, title, message, remoteView, isSound);

    }

    /**
     * * 显示通知
     *
     * @param intent        PendingIntent
     * @param notficationId 通知ID
     * @param title         要显示的文字
     * @param message       要显示的文字
     * @param remoteView    展开后的视图
     * @param isSound       0 为默认声音
     */

    public void showNotifications(Intent intent, int notficationId, String title, String message,
                                  RemoteViews remoteView, int isSound)
    {
        // The timestamp is set ahead of the current time, for example now + 1,728,000,000 ms,
        // rather than to the current time.
        showNotifications(intent, notficationId, title, message, remoteView,
                          System.currentTimeMillis() + PUSH_TIME, isSound);
    }

    /**
     * * 显示通知
     *
     * @param intent        PendingIntent
     * @param notficationId 通知ID
     * @param title         要显示的文字
     * @param message       要显示的文字
     * @param remoteView    展开后的视图
     * @param when          通知时间
     * @param isSound       0 为默认声音
     */

    public void showNotifications(Intent intent, int notficationId, String title, String message,
                                  RemoteViews remoteView, long when, int isSound)
    {
        // Below API 11 the legacy path is used, and it has no way to show the expanded view, so
        // remoteView is ignored there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
        {

            Notification notification = createNotificationForLow(intent, notficationId, title,
                                                                 message, when, isSound);

            mNotificationManager.notify(notficationId, notification);
        }
        else
        {
            Notification notification = createNotificationForHigh(intent, notficationId, title,
                                                                  message, remoteView, when,
                                                                  isSound);

            mNotificationManager.notify(notficationId, notification);
        }
    }

    /**
     * API 11 以下版本使用的通知栏
     */
    @SuppressWarnings("deprecation")
    private Notification createNotificationForLow(Intent intent, int notficationId, String title,
                                                  String message, long when, int isSound)
    {

        Notification notification = new Notification(mImgId, title, when);

        // Auto-cancel dismisses the notification when the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        // Only 0 turns on the default sound; any other value leaves defaults unset, so the
        // notification posts without the default sound.
        if (isSound == 0)
        {
            // 默认声音
            notification.defaults = Notification.DEFAULT_SOUND;
        }

        CharSequence contentTitle = title;
        CharSequence contentText = message;
        // The notification id doubles as the request code. FLAG_CANCEL_CURRENT drops any earlier
        // PendingIntent with that code, so a reposted notification carries the new intent's
        // extras, not stale ones.
        PendingIntent contentItent = PendingIntent.getActivity(mContext, notficationId, intent,
                                                               PendingIntent.FLAG_CANCEL_CURRENT);

        notification.setLatestEventInfo(mContext, contentTitle, contentText, contentItent);

        return notification;
    }

    /**
     * API 11 及以上版本使用的样式
     */
    private Notification createNotificationForHigh(Intent intent, int notficationId, String title,
                                                   String message, RemoteViews remoteView,
                                                   long when, int isSound)
    {
        // Same keying as the legacy path: one PendingIntent per notification id, replaced on each
        // post.
        PendingIntent contentItent = PendingIntent.getActivity(mContext, notficationId, intent,
                                                               PendingIntent.FLAG_CANCEL_CURRENT);

        Notification.Builder builder = new Notification.Builder(mContext).setWhen(when)
                                                                         .setSmallIcon(mImgId)
                                                                         .setTicker(title)
                                                                         .setContentTitle(title)
                                                                         .setContentText(message)
                                                                         .setContentIntent(contentItent)
                                                                         .setPriority(Notification.PRIORITY_MAX)
                                                                         .setAutoCancel(true);

        // Sound is applied to the built object below, because the builder chain does not set
        // defaults.
        Notification notification = builder.build();

        if (isSound == 0)
        {
            notification.defaults = Notification.DEFAULT_SOUND;
        }

        // A null view leaves the standard expanded layout in place.
        notification.bigContentView = remoteView;

        return notification;
    }
}
