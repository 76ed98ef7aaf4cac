package com.torlato.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.torlato.Screens;
import com.torlato.manager.PushMessageManager;
import com.torlato.movie.MainActivity;
import com.torlato.utils.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowNotificationManager;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PushServiceTest {

	@Test
	public void aPushFromTheServerBecomesANotificationThatOpensTheHomeScreenAndThenItsFilm() throws Exception {
		Application app = Screens.start();
		Robolectric.buildService(PushService.class).create().startCommand(0, 1);
		long time = System.currentTimeMillis();
		// As JSON servers send it, with non-ASCII escaped: the client counts a message's bytes by its characters.
		String body = "{\"time\":" + time + ",\"content\":{\"title\":\"\\u957f\\u57ce\\u4e4b\\u5916\","
				+ "\"subtitle\":\"tonight\",\"uri\":\"xkvideo://app.example/movie?id=1001\"}}";
		boolean[] sent = { false };
		// The service asks GetPushHostRequest for the server, then binds to it as its machine id.
		Screens.until("bound to the push server", () -> sent[0] || (sent[0] = StubServer.push(AppInfo.getMachineId(), body) > 0));
		ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
		Screens.until("a notification", () -> notifications.size() == 1);

		// A push no newer than the last one shown, or for another channel or app version, shows nothing: the
		// notification keeps its title.
		PushMessageManager.getInstance().pushMessage("{\"time\":" + time + ",\"content\":{\"title\":\"again\"}}");
		PushMessageManager.getInstance().pushMessage("{\"time\":" + (time + 1) + ",\"marketid\":\"other\"}");
		PushMessageManager.getInstance().pushMessage("{\"time\":" + (time + 2) + ",\"versionlist\":[-1]}");

		Notification notification = notifications.getAllNotifications().get(0);
		assertEquals("长城之外", notification.extras.getString(Notification.EXTRA_TITLE));
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		Robolectric.buildActivity(MainActivity.class, open).setup();
		assertEquals("xkvideo://app.example/movie?id=1001&startfrom=inside",
				shadowOf(app).getNextStartedActivity().getDataString());
	}
}
