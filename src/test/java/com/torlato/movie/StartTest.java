package com.torlato.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlato.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartTest {

	private Application app;

	@Before
	public void start() {
		app = Screens.start();
	}

	private Intent launch() throws InterruptedException {
		Robolectric.buildActivity(SplashActivity.class).setup();
		Screens.frames(300);
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void launcherReachesTheMainScreenWithItsTabsAndShowsTheGuideOnce() throws Exception {
		Intent guide = launch();
		assertEquals(GuidePageActivity.class.getName(), guide.getComponent().getClassName());
		GuidePageActivity page = Robolectric.buildActivity(GuidePageActivity.class, guide).setup().get();
		page.onClick(page.findViewById(R.id.ll_dots_container));
		Intent main = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

		MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		ViewGroup tabs = home.findViewById(R.id.main_tab_bar);
		assertEquals(5, tabs.getChildCount());
		assertEquals("今日", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("我的", ((TextView) tabs.getChildAt(4)).getText().toString());

		assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
