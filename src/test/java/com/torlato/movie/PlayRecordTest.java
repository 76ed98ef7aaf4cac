package com.torlato.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.torlato.Screens;
import com.torlato.manager.UserManager;
import com.torlato.play.MovieDetailPlayActivity;
import com.torlato.play.PlayRecordHelper;
import com.torlato.play.PlayerProgress;
import com.torlato.widget.RecordEditWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PlayRecordTest {

	@Test
	public void aFilmPlayedShowsInHistoryWithItsPositionAndARowReopensItThere() throws Exception {
		Application app = Screens.start();
		Screens.login("13800000003");
		// The player names the film, then saves its position when it pauses (30:05 of 1:54:00).
		PlayRecordHelper played = new PlayRecordHelper("1003", new PlayerProgress() {
			public int getCurrentPosition() {
				return 1805000;
			}

			public int getDuration() {
				return 6840000;
			}
		});
		played.setVideoInfo("星际邮差", "http://app.media.example/img/1003.jpg");
		played.writeProgress(0);

		// Signed in, the list comes back from the server (pile, then logview).
		Activity history = Robolectric.buildActivity(PlayRecordActivity.class).setup().get();
		Screens.await(history, app.getString(R.string.record_watched_to) + "30:05");
		ListView list = (ListView) history.findViewById(R.id.playhistoryListView);
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent film = shadowOf(app).getNextStartedActivity();
		assertEquals(MovieDetailPlayActivity.class.getName(), film.getComponent().getClassName());
		// The player starts the film where its record says.
		assertEquals(1805000, new PlayRecordHelper(film.getStringExtra("id"), null).readWatchTime());

		history.findViewById(R.id.titlebar_checkbox).performClick();
		history.findViewById(R.id.left_text).performClick();
		history.findViewById(R.id.right_text).performClick();
		Screens.frames(30);
		assertNull(Screens.find(history.getWindow().getDecorView(), "星际邮差"));
		// dellogview reached the server: the list loaded anew is empty.
		Activity again = Robolectric.buildActivity(PlayRecordActivity.class).setup().get();
		Screens.await(again, app.getString(R.string.play_record_no_result));
	}

	@Test
	public void aClosedHistoryScreenIsNotToldOfALaterLogout() throws Exception {
		Screens.start();
		ActivityController<PlayRecordActivity> screen = Robolectric.buildActivity(PlayRecordActivity.class).setup();
		RecordEditWidget.loginButton.performClick();
		RecordEditWidget.loginButton.performClick();
		screen.destroy();
		// Back on a login screen opened later tells every listener of a logout.
		UserManager.getInstance().notifyLogout();
		Screens.frames(5);
		assertFalse(screen.get().isFinishing());
	}
}
