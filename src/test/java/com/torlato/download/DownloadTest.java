package com.torlato.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.torlato.Screens;
import com.torlato.database.entity.DownloadInfo;
import com.torlato.download.impl.manager.DownloadManager;
import com.torlato.movie.OfflineActivity;
import com.torlato.play.LocalPlayerActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DownloadTest {

	/** Queues a film as VideoRequest.download does, with the download xstm of the server's play data. */
	@Test
	public void aFilmDownloadedFromTheServersFileShowsInOfflineAndPlays() throws Exception {
		Screens.start();
		DownloadInfo info = new DownloadInfo();
		info.mVideoId = "1001";
		info.mTitle = "长城之外";
		info.mXstm = "http://app.media.example/play/xstm?id=1001&act=download";
		DownloadManager.getInstance().startDownload(info, false);
		Screens.until("downloaded", () -> DownloadManager.getInstance().getFinishedCount() == 1);
		OfflineActivity offline = Robolectric.buildActivity(OfflineActivity.class).setup().get();
		View row = Screens.await(offline, "长城之外");
		while (!(row.getParent() instanceof ListView)) {
			row = (View) row.getParent();
		}
		((ListView) row.getParent()).performItemClick(row, 0, 0);
		Intent play = shadowOf(offline).getNextStartedActivity();
		assertEquals(LocalPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(200 * 1024, new File(play.getData().getPath()).length());
	}

	/** Pauses and resumes as the downloading list's row does. */
	@Test
	public void pauseKeepsTheBytesFetchedAndResumeGoesOnFromThem() throws Exception {
		Screens.start();
		DownloadInfo info = new DownloadInfo();
		info.mVideoId = "1002";
		info.mTitle = "雾城往事";
		info.mXstm = "http://app.media.example/play/xstm?id=1002&act=download";
		DownloadManager.getInstance().startDownload(info, false);
		while (info.mDownloadSize == 0) {
			Screens.frames(1);
		}
		DownloadManager.getInstance().pause(info);
		Screens.frames(60);
		long fetched = info.mDownloadSize;
		assertEquals(3, info.getStatus());
		assertTrue(fetched > 0 && fetched < 200 * 1024);
		DownloadManager.getInstance().startDownload(info, false);
		Screens.until("downloaded", () -> DownloadManager.getInstance().getFinishedCount() == 1);
		assertEquals(200 * 1024, new File(info.mLocalPath).length());
	}
}
