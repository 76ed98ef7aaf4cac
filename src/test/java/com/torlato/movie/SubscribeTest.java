package com.torlato.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;

import com.torlato.Screens;
import com.torlato.manager.SubscribeManager;
import com.torlato.manager.UserManager;
import com.torlato.model.LiveSubscribeListModel;
import com.torlato.movie.activity.LiveDetailPlayerActivity;
import com.torlato.movie.activity.MySubscribeActivity;
import com.torlato.service.SubscribeReceiver;
import com.torlato.service.SubscribeService;
import com.torlato.widget.EditActionWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SubscribeTest {

	@Test
	public void aReservationsAlarmFiresItsNotificationAndCancellingRemovesItFromTheList() throws Exception {
		Application app = Screens.start();
		Screens.login("13800000004");
		// The local row's service sets the alarm.
		LiveSubscribeListModel live = reserveLive();
		Robolectric.buildService(SubscribeService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		Screens.until("an alarm", () -> alarms.peekNextScheduledAlarm() != null);
		// Within the hour before the start, it is set for the start.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(live.startime * 1000, alarm.getTriggerAtMs());

		// Fired early, it posts the reminder, which opens the live screen.
		new SubscribeReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
		Notification reminder = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		assertEquals(app.getString(R.string.ssts, live.title), reminder.extras.getString(Notification.EXTRA_TEXT));
		Intent open = shadowOf(reminder.contentIntent).getSavedIntent();
		assertEquals(LiveDetailPlayerActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(live.id, open.getStringExtra("liveId"));

		Activity mine = Robolectric.buildActivity(MySubscribeActivity.class).setup().get();
		View page = liveTab(mine, live.title);
		deleteAll(mine, page);
		Screens.frames(30);
		assertNull(Screens.find(mine.getWindow().getDecorView(), live.title));
		// delappointment reached the server: the list loaded anew is empty.
		Activity again = Robolectric.buildActivity(MySubscribeActivity.class).setup().get();
		Screens.await(again, app.getString(R.string.cannot_no_order_msg));
	}

	@Test
	public void aClosedReservationsScreenIsNotToldOfALaterLogout() throws Exception {
		Screens.start();
		// Signed out, the screen waits for a login.
		ActivityController<MySubscribeActivity> screen = Robolectric.buildActivity(MySubscribeActivity.class).setup();
		screen.destroy();
		UserManager.getInstance().notifyLogout();
		Screens.frames(5);
		assertFalse(screen.get().isFinishing());
	}

	@Test
	public void aCancelThatGetsNoAnswerKeepsTheReminderAndSaysSo() throws Exception {
		Application app = Screens.start();
		Screens.login("13800000002");
		LiveSubscribeListModel live = reserveLive();
		Screens.frames(30); // the reservation reaches the server before the list is asked for
		Activity mine = Robolectric.buildActivity(MySubscribeActivity.class).setup().get();
		View page = liveTab(mine, live.title);
		Screens.connected(false);
		deleteAll(mine, page);
		Screens.until("cancel failed", () -> app.getString(R.string.network_error_info).equals(ShadowToast.getTextOfLatestToast()));
		Screens.connected(true);
		assertEquals(1, (int) SubscribeManager.getInstance().loadSubscribe(live.id).getSubState());
		// Reloaded, the reservation is still listed.
		page.findViewById(R.id.layout_net_error).performClick();
		Screens.await(mine, live.title);
	}

	/** A live list's reserve button: the request to the server, then the local row. */
	private static LiveSubscribeListModel reserveLive() {
		LiveSubscribeListModel live = new LiveSubscribeListModel();
		live.id = "2002";
		live.title = "跨年电影之夜";
		live.startime = System.currentTimeMillis() / 1000 + 1800;
		SubscribeManager.getInstance().sendSubscribe("1", live.id);
		SubscribeManager.getInstance().addSubscribe(SubscribeManager.getInstance().buildSubscribe(live, 1));
		return live;
	}

	/** The live tab that lists the title, whose edit bar is the one shown. */
	private static View liveTab(Activity mine, String title) throws InterruptedException {
		View page = Screens.await(mine, title);
		while (!(page instanceof EditActionWidget)) {
			page = (View) page.getParent();
		}
		return page;
	}

	/** Edit, select all and delete on the tab. */
	private static void deleteAll(Activity mine, View page) {
		mine.findViewById(R.id.titlebar_checkbox).performClick();
		page.findViewById(R.id.left_text).performClick();
		page.findViewById(R.id.right_text).performClick();
	}
}
