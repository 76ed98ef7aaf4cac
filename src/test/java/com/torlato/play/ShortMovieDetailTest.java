package com.torlato.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.torlato.Screens;
import com.torlato.movie.MemberCenterActivity;
import com.torlato.movie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h1600dp")
public class ShortMovieDetailTest {

	/** Opens the video as a "play_short" focus card does; on the phone's mobile data the user is asked first, and goes on. */
	private static ShortMovieDetailPlayActivity play(String id, String title) throws InterruptedException {
		ShortMovieDetailPlayActivity film = Robolectric.buildActivity(ShortMovieDetailPlayActivity.class,
				new Intent().putExtra("id", id).putExtra("t", title)).setup().get();
		Screens.until("mobile data warning", () -> film.networkDialog != null);
		film.networkDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Screens.until("playing", () -> film.playerController.isPlaying());
		return film;
	}

	@Test
	public void aShortFilmShowsItsDetailAndCommentsPlaysAndTakesAComment() throws Exception {
		Screens.start();
		Screens.login("13800000001");

		ShortMovieDetailPlayActivity film = play("1004", "山那边的海");
		Screens.await(film, "简介 :  山村教师与海边画家的书信往来。");
		Screens.await(film, "看哭了，推荐。");

		film.findViewById(R.id.header_movie_detail_talk_btn).performClick();
		((EditText) film.findViewById(R.id.input_edittext)).setText("画面很干净");
		film.findViewById(R.id.send_button).performClick();
		Screens.await(film, "画面很干净");

		// A vote holds for its own comment only: the row bound again to another comment can vote.
		View voted = row(Screens.await(film, "看哭了，推荐。")), other = row(Screens.await(film, "画面很干净"));
		ListView list = (ListView) voted.getParent();
		voted.findViewById(R.id.adapter_detail_vote_check).performClick();
		assertTrue(list.getAdapter().getView(list.getPositionForView(other), voted, list)
				.findViewById(R.id.adapter_detail_vote_check).isClickable());
		assertFalse(list.getAdapter().getView(list.getPositionForView(voted), voted, list)
				.findViewById(R.id.adapter_detail_vote_check).isClickable());
	}

	private static View row(View v) {
		while (!(v.getParent() instanceof ListView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	@Test
	public void anUnpaidUserOfAPricedShortFilmIsStoppedAtTheTrialsEndWithTheBuyTip() throws Exception {
		Screens.start();
		Screens.login("13800000001");
		ShortMovieDetailPlayActivity film = play("1002", "雾城往事");
		assertEquals(6 * 60 * 1000, film.playerController.getDuration());
		film.playerController.onProgress(6 * 60 * 1000 - 2000);
		Screens.until("buy tip", () -> film.buyTip.getParent() != null);
		assertFalse(film.playerController.isPlaying());
		Screens.await(film, "您也可以5.00购买本片");
		Screens.opens(film.buyTip.findViewById(R.id.title_view), MemberCenterActivity.class);
	}
}
