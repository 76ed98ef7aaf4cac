package com.torlato.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.qihoo.qplayer.QMediaPlayer;
import com.torlato.Screens;
import com.torlato.movie.storage.PlayRecordStore;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LocalPlayerTest {

	@Test
	public void aFinishedDownloadPlaysFromItsFileAndItsPositionIsSaved() throws Exception {
		Application app = Screens.start();
		File file = new File(app.getExternalFilesDir(null), "1004.m3u8");
		try (InputStream in = new URL("http://app.media.example/media/1004_1.m3u8").openStream()) {
			Files.copy(in, file.toPath());
		}
		// As the list of finished downloads opens it.
		Intent intent = new Intent().putExtra("id", "1004").putExtra(LocalPlayerActivity.KEY_TITLE, "山那边的海").setData(Uri.fromFile(file));
		ActivityController<LocalPlayerActivity> controller = Robolectric.buildActivity(LocalPlayerActivity.class, intent).setup();
		Screens.await(controller.get(), "山那边的海");
		QMediaPlayer player = ReflectionHelpers.getField(ReflectionHelpers.getField(controller.get(), "playerController"), "mediaPlayer");
		Screens.until("playing", player::isPlaying);
		assertEquals(6120 * 1000, player.getDuration());

		controller.pause();
		assertTrue(PlayRecordStore.getInstance().getRecord("1004").mWatchTime > 0);
	}

	@Test
	public void aPlayerStoppedWhilePreparingPreparesTheNextSourceAfterAReset() throws Exception {
		Application app = Screens.start();
		// As a switch to mobile data stops the film while it prepares, and the film is then played again.
		QMediaPlayer player = new QMediaPlayer(app);
		player.setDataSource("http://app.media.example/media/1004_1.m3u8");
		player.prepareAsync();
		player.stop();
		player.reset();
		player.setDataSource("http://app.media.example/media/1004_1.m3u8");
		player.prepareAsync();
		Screens.until("prepared", () -> player.getState() == QMediaPlayer.States.Prepared);
	}
}
