package com.torlato.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlato.movie.MainActivity;
import com.torlato.movie.R;
import com.torlato.movie.SearchActivity;
import com.torlato.movie.activity.FilmLibraryActivity;
import com.torlato.movie.activity.HotonLineMovieActivity;
import com.torlato.movie.activity.NewFilmActivity;
import com.torlato.play.MovieDetailPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h1600dp")
public class CategoryTest {

	private Application app;

	@Before
	public void start() {
		StubServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = RuntimeEnvironment.getApplication();
	}

	static TextView find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView t = find(((ViewGroup) v).getChildAt(i), text);
			if (t != null) return t;
		}
		return null;
	}

	/**
	 * Lets the clock run in 16 ms frames until the text shows (at most ~10 s), then ~1 s more for the
	 * pull-to-refresh headers to settle: they scroll by posting themselves with no delay, so
	 * idleMainLooper would spin at one instant.
	 */
	static TextView await(Activity a, String text) throws InterruptedException {
		TextView t = null;
		for (int i = 0, left = 60; i < 600 && left > 0; i++) {
			Thread.sleep(5);
			SystemClock.sleep(16);
			for (int k = 0; k < 50 && !shadowOf(Looper.getMainLooper()).isIdle(); k++) shadowOf(Looper.getMainLooper()).runOneTask();
			t = t != null ? t : find(a.getWindow().getDecorView(), text);
			left -= t != null ? 1 : 0;
		}
		assertNotNull(text, t);
		return t;
	}

	private void opens(View tapped, Class<? extends Activity> screen) {
		tapped.performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		Robolectric.buildActivity(screen, next).setup();
	}

	@Test
	public void categoryTabShowsTheServersSectionsAndItsTapsLeadOn() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) home.findViewById(R.id.main_tab_bar)).getChildAt(1).performClick();

		TextView film = await(home, "长城之外");
		opens((View) await(home, "新片速递").getParent(), NewFilmActivity.class);
		opens((View) await(home, "热播推荐").getParent(), HotonLineMovieActivity.class);
		opens((View) await(home, "VR专区").getParent(), FilmLibraryActivity.class);
		opens(home.findViewById(2131493217), FilmLibraryActivity.class);
		opens(home.findViewById(2131493216), SearchActivity.class);
		// The detail screen is only created: once its data is in, it loads the ArcSoft download
		// engine's native libraries, which this host lacks.
		((View) film.getParent()).findViewById(R.id.iv_cover_movie_item).performClick();
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(MovieDetailPlayActivity.class.getName(), detail.getComponent().getClassName());
		Robolectric.buildActivity(MovieDetailPlayActivity.class, detail).create();
	}
}
