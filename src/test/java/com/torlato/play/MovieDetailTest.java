package com.torlato.play;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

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
public class MovieDetailTest {

	private MovieDetailPlayActivity open(String id) {
		Screens.start();
		return Robolectric.buildActivity(MovieDetailPlayActivity.class, new Intent().putExtra("id", id)).setup().get();
	}

	@Test
	public void aFilmPlaysOnTheServersStream() throws Exception {
		MovieDetailPlayActivity detail = open("1001");
		Screens.until("playing", () -> detail.playbackController.isPlaying());
	}
}
