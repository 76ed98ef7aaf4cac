package com.torlato.movie.activity;

import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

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
public class LiveDetailTest {

	private static String stream(LiveDetailPlayerActivity live) {
		return ReflectionHelpers.getField(ReflectionHelpers.<QMediaPlayer>getField(live.player, "mediaPlayer"), "mUrlString");
	}

	@Test
	public void aLiveShowsItsDetailPlaysCountsItsViewersAndSwitchesCamera() throws Exception {
		Screens.start();
		// As a live card opens it.
		LiveDetailPlayerActivity live = Robolectric.buildActivity(LiveDetailPlayerActivity.class, new Intent().putExtra("liveId", "2001")).setup().get();
		Screens.await(live, "《雾城往事》导演访谈");
		// On the phone's mobile data the user is asked first, and goes on.
		Screens.until("mobile data warning", () -> live.networkDialog != null);
		live.networkDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Screens.until("playing", () -> live.player.isStarted());
		assertTrue(stream(live), stream(live).contains("live_52001_"));

		// The detail's count (52000) gives way to the camera's viewers, counted by the chat room: this screen.
		TextView online = (TextView) live.findViewById(R.id.online_counts_textView);
		Screens.until("count from the room", () -> online.getText().toString().equals("在线人数1"));
		Screens.await(live, "机位2  在线1人");

		GridView cameras = (GridView) live.findViewById(R.id.id_7f0c0245);
		cameras.performItemClick(cameras.getChildAt(1), 1, 1);
		Screens.until("camera 2 plays", () -> stream(live).contains("live_52001_2_") && live.player.isStarted());
	}
}
