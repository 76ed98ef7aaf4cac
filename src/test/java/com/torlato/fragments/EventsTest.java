package com.torlato.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torlato.movie.MainActivity;
import com.torlato.movie.R;
import com.torlato.movie.SearchActivity;
import com.torlato.movie.activity.ActivityDetailActivity;

import com.torlato.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EventsTest {

	private Application app;

	@Before
	public void start() {
		StubServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = RuntimeEnvironment.getApplication();
	}

	private void opens(View tapped, Class<? extends Activity> screen) {
		tapped.performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		Robolectric.buildActivity(screen, next).setup();
	}

	@Test
	public void eventsTabShowsTheServersEventsAndItsTapsLeadOn() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) home.findViewById(R.id.main_tab_bar)).getChildAt(3).performClick();

		// The newest event comes first.
		View row = Screens.await(home, "跨年电影之夜预约开启");
		while (!(row.getParent() instanceof ListView)) {
			row = (View) row.getParent();
		}
		opens(row, ActivityDetailActivity.class);
		opens(home.findViewById(R.id.title_right_view), SearchActivity.class);
	}
}
