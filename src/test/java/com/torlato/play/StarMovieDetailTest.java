package com.torlato.play;

import android.content.Intent;

import com.torlato.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h1600dp")
public class StarMovieDetailTest {

	/** A star's film opens with its base's extra "id", with the star's buy tip built, and plays. */
	@Test
	public void aStarsFilmShowsItsDetailAndPlays() throws Exception {
		Screens.start();
		StarMovieDetailPlayActivity star = Robolectric.buildActivity(StarMovieDetailPlayActivity.class, new Intent().putExtra("id", "1001")).setup().get();
		Screens.await(star, "边关守将与商队少女穿越大漠的冒险。");
		Screens.until("playing", () -> star.playbackController.isPlaying());
	}
}
