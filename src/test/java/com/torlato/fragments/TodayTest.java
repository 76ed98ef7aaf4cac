package com.torlato.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlato.movie.MainActivity;
import com.torlato.movie.R;
import com.torlato.utils.TimeUtils;
import com.torlato.widget.DatePickerDialog;

import com.torlato.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TodayTest {

	private Application app;

	@Before
	public void start() {
		app = Screens.start();
	}

	@Test
	public void todayTabShowsEachDaysGridFromTheServerAndItsDateDialog() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) home.findViewById(R.id.main_tab_bar)).getChildAt(0).performClick();
		Fragment today = home.getSupportFragmentManager().findFragmentByTag("tab0");

		// Today's page lists the server's films and lives of the day under their group titles.
		Screens.await(today.getView(), "今日上线");
		Screens.await(today.getView(), "今日直播");

		TextView title = (TextView) today.getView().findViewById(R.id.titletextview);
		assertEquals(TimeUtils.formatTime(TimeUtils.now(), "yyyy年MM月dd日"), title.getText().toString());
		title.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof DatePickerDialog && dialog.isShowing());

		// The seventh tab is the day six days on: it holds that day's live only.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) today.getView().findViewById(R.id.id_indicator)).getChildAt(0);
		assertEquals(30, tabs.getChildCount());
		long day = TimeUtils.now() + 6 * 24 * 3600 * 1000L;
		assertTrue(((TextView) tabs.getChildAt(6)).getText().toString().startsWith(TimeUtils.formatTime(day, "dd") + "\n"));
		tabs.getChildAt(6).performClick();
		assertEquals(6, ((ViewPager) today.getView().findViewById(R.id.id_pager)).getCurrentItem());
		View page = today.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.id_pager + ":6").getView();
		Screens.await(page, "今日直播");
		assertNull(Screens.find(page, "今日上线"));
	}
}
