package com.torlato.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.EasyMovieTexture.ErrorEvent;
import com.torlato.Screens;
import com.torlato.movie.storage.PlayRecordStore;
import com.torlato.play.MovieDetailPlayActivity;
import com.torlato.play.MyMediaPlayerController;
import com.torlato.utils.RxBus;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

/** The Unity VR player, as the film detail's VR button and PlaySelector start it; the test stands for the Unity scene. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h1600dp")
public class VRPlayerTest {

	@Before
	public void start() {
		Screens.start();
	}

	private static boolean sent(String prefix, String part) {
		return UnityPlayer.messages().stream().anyMatch(m -> m.startsWith("OVRCameraController." + prefix) && m.contains(part));
	}

	/** Opens the player and reports the scene ready, as Unity does; the film's stream is handed to the scene. */
	private static VRPlayerActivity play(Intent intent, String id) throws InterruptedException {
		VRPlayerActivity vr = Robolectric.buildActivity(VRPlayerActivity.class, intent).setup().get();
		vr.onReday();
		Screens.until("Play sent", () -> sent("Play(", "/" + id + "_"));
		return vr;
	}

	@Test
	public void theDetailsVrButtonPlaysInUnityAndHandsBackThePositionKeptInTheHistory() throws Exception {
		ActivityController<MovieDetailPlayActivity> controller = Robolectric.buildActivity(MovieDetailPlayActivity.class,
				new Intent().putExtra("id", "1001")).setup();
		MovieDetailPlayActivity detail = controller.get();
		Screens.until("playing", () -> ReflectionHelpers.<MyMediaPlayerController>getField(detail, "playbackController").isPlaying());
		detail.onVrClick();
		Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
		controller.pause();
		VRPlayerActivity vr = play(intent, "1001");
		assertTrue(sent("SetPostion(", "(" + intent.getIntExtra("current", 0) + ")"));
		RxBus.getInstance().post(new ErrorEvent(5, "timeout"));
		assertTrue(sent("onPlayerError(", "timeout"));
		vr.onFinish(0, 90000);
		Screens.until("finished", vr::isFinishing);
		assertEquals(11, shadowOf(vr).getResultCode());
		assertEquals(90000, shadowOf(vr).getResultIntent().getIntExtra("pos", -1));
		assertEquals(90000, PlayRecordStore.getInstance().getRecord("1001").mWatchTime);
	}

	@Test
	public void playSelectorsIdAlonePlaysTheFilmInNoSetMode() throws Exception {
		play(new Intent().putExtra("id", "1005"), "1005").onGetModel();
	}
}
