package com.torlato.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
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

import com.torlato.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h1600dp")
public class CategoryTest {

	private Application app;

	@Before
	public void start() {
		app = Screens.start();
	}

	@Test
	public void categoryTabShowsTheServersSectionsAndItsTapsLeadOn() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) home.findViewById(R.id.main_tab_bar)).getChildAt(1).performClick();

		TextView film = Screens.await(home, "长城之外");
		Screens.opens((View) Screens.await(home, "新片速递").getParent(), NewFilmActivity.class);
		Screens.opens((View) Screens.await(home, "热播推荐").getParent(), HotonLineMovieActivity.class);
		Screens.opens((View) Screens.await(home, "VR专区").getParent(), FilmLibraryActivity.class);
		Screens.opens(home.findViewById(2131493217), FilmLibraryActivity.class);
		Screens.opens(home.findViewById(2131493216), SearchActivity.class);
		((View) film.getParent()).findViewById(R.id.iv_cover_movie_item).performClick();
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(MovieDetailPlayActivity.class.getName(), detail.getComponent().getClassName());
		Robolectric.buildActivity(MovieDetailPlayActivity.class, detail).create();
	}
}
