package com.torlato.movie.activity;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.torlato.Screens;
import com.torlato.movie.R;
import com.torlato.movie.database.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h1600dp")
public class VrVideoPlayerTest {

	@Test
	public void aFilmFromItsDetailPlaysAndIsKeptInTheHistory() throws Exception {
		Screens.start();
		ActivityController<VRPlayerActivity> controller = Robolectric.buildActivity(VRPlayerActivity.class, new Intent()
				.putExtra("key_id", "1004").putExtra("key_stream_id", "1004").putExtra("key_type", "1").putExtra("key_title", "山那边的海")).setup();
		VRPlayerActivity player = controller.get();
		// the host's network is a mobile one: the player asks first, and the user goes on
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.until("playing", () -> ((TextView) player.findViewById(R.id.total_time)).getText().length() > 0
				&& player.findViewById(R.id.play_btn).isSelected());
		Screens.await(player, "山那边的海");
		controller.pause().stop();
		assertEquals("1004", DatabaseManager.getInstance(player).getHistoryList().get(0).getMid());
	}
}
