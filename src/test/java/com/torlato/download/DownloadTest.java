package com.torlato.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.persistence.PersistenceManager;
import com.torlato.Screens;
import com.torlato.database.dao.DownloadInfoDao;
import com.torlato.database.entity.DownloadInfo;
import com.torlato.download.impl.manager.DownloadManager;
import com.torlato.movie.OfflineActivity;
import com.torlato.movie.R;
import com.torlato.play.LocalPlayerActivity;
import com.torlato.play.MovieDetailPlayActivity;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DownloadTest {

	/** Taps a list's row as a finger would. */
	private static void tap(View row) {
		while (!(row.getParent() instanceof ListView)) {
			row = (View) row.getParent();
		}
		((ListView) row.getParent()).performItemClick(row, 0, 0);
	}

	/** The film detail's download button offers the film's qualities; the one tapped downloads the server's file, counted in Offline's storage bar. */
	@Test
	public void aFilmDownloadedFromItsDetailShowsInOfflineAndPlays() throws Exception {
		Screens.start();
		MovieDetailPlayActivity detail = Robolectric.buildActivity(MovieDetailPlayActivity.class, new Intent().putExtra("id", "1001")).setup().get();
		View download = detail.findViewById(R.id.player_small_extra);
		Screens.until("download offered", download::isEnabled);
		download.performClick();
		tap(Screens.await(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "标清"));
		Screens.until("downloaded", () -> DownloadManager.getInstance().getFinishedCount() == 1);
		OfflineActivity offline = Robolectric.buildActivity(OfflineActivity.class).setup().get();
		String usage = ((TextView) offline.findViewById(R.id.sdcard_usage_size)).getText().toString();
		assertTrue(usage, usage.startsWith("已缓存200K，"));
		tap(Screens.await(offline, "长城之外"));
		Intent play = shadowOf(offline).getNextStartedActivity();
		assertEquals(LocalPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(200 * 1024, new File(play.getData().getPath()).length());
	}

	/** Offline's storage bar under its list reads the phone's free space and fills to the used share. */
	@Test
	public void offlineShowsTheFreeSpaceAndTheUsedShareOfTheStorage() throws Exception {
		Screens.start();
		OfflineActivity offline = Robolectric.buildActivity(OfflineActivity.class).setup().get();
		String usage = ((TextView) offline.findViewById(R.id.sdcard_usage_size)).getText().toString();
		assertTrue(usage, usage.endsWith("剩余2G可用"));
		assertEquals(50, ((ProgressBar) offline.findViewById(R.id.sdcard_usage_progress)).getProgress());
	}

	/** Pauses and resumes as the downloading list's row does. */
	@Test
	public void pauseKeepsTheBytesFetchedAndResumeGoesOnFromThem() throws Exception {
		Screens.start();
		DownloadInfo info = new DownloadInfo();
		info.mVideoId = "1004";
		info.mTitle = "山那边的海";
		info.mXstm = "http://app.media.example/play/stream?id=1004&act=download";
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
		info.mChecked = true;
		DownloadManager.getInstance().deleteCheckedFinished();
		List<DownloadInfo>[] rows = new List[1];
		PersistenceManager.getDao(DownloadInfoDao.class).queryAll(list -> rows[0] = list);
		Screens.until("rows read", () -> rows[0] != null);
		for (DownloadInfo row : rows[0]) {
			assertTrue("deleted download still stored", !info.getId().equals(row.getId()));
		}
	}
}
