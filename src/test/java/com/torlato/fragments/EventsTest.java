package com.torlato.fragments;

import android.app.Application;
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
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EventsTest {

	private Application app;

	@Before
	public void start() {
		app = Screens.start();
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
		Screens.opens(row, ActivityDetailActivity.class);
		Screens.opens(home.findViewById(R.id.title_right_view), SearchActivity.class);
	}
}
