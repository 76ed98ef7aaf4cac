package com.torlato.play;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.qihoo.qplayer.QMediaPlayer;
import com.torlato.Screens;
import com.torlato.movie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h1600dp")
public class ShortMovieDetailTest {

	@Test
	public void aShortFilmShowsItsDetailAndCommentsPlaysAndTakesAComment() throws Exception {
		Screens.start();
		Screens.login("13800000001");

		// As a "play_short" focus card opens it.
		ShortMovieDetailPlayActivity film = Robolectric.buildActivity(ShortMovieDetailPlayActivity.class,
				new Intent().putExtra("id", "1004").putExtra("t", "山那边的海")).setup().get();
		Screens.await(film, "简介 :  山村教师与海边画家的书信往来。");
		Screens.await(film, "看哭了，推荐。");
		// On the phone's mobile data the user is asked first, and goes on.
		Screens.until("mobile data warning", () -> film.networkDialog != null);
		film.networkDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Screens.until("playing", () -> ReflectionHelpers.<QMediaPlayer>getField(film.playerController, "mediaPlayer").isPlaying());

		film.findViewById(R.id.header_movie_detail_talk_btn).performClick();
		((EditText) film.findViewById(R.id.input_edittext)).setText("画面很干净");
		film.findViewById(R.id.send_button).performClick();
		Screens.await(film, "画面很干净");
	}
}
