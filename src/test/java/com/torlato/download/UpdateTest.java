package com.torlato.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.torlato.Screens;
import com.torlato.download.impl.update.AppDownloadInfo;
import com.torlato.download.impl.update.UpdateChecker;
import com.torlato.fragments.UpdageActivity;
import com.torlato.movie.SettingActivity;

import java.io.File;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UpdateTest {

	/** Checks as the settings' check-for-update handler does, on mobile data: confirmed, the APK downloads and goes to the installer. */
	@Test
	public void anUpdateOnTheServerIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
		Screens.start();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		new UpdateChecker(settings).checkUpgrade(false, null);
		Screens.until("offered", () -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent[] next = new Intent[1];
		for (int i = 0; i < 3000 && next[0] == null; i++) {
			Screens.frames(1);
			next[0] = shadowOf(settings.getApplication()).getNextStartedActivity();
		}
		assertEquals(UpdageActivity.class.getName(), next[0].getComponent().getClassName());
		AppDownloadInfo apk = (AppDownloadInfo) next[0].getSerializableExtra("info");
		assertEquals(new File("target/resources.ap_").length(), new File(apk.mLocalPath).length());
		UpdageActivity update = Robolectric.buildActivity(UpdageActivity.class, next[0]).setup().get();
		WebView page = (WebView) update.findViewById(2131493200);
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, apk.mDownloadUrl);
		Intent install = shadowOf(update.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// A file URI may not leave the app on Android 7 and later: the installer is granted a content URI it can read the APK from.
		assertEquals("content", install.getData().getScheme());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		try (InputStream in = update.getContentResolver().openInputStream(install.getData())) {
			assertEquals(new File(apk.mLocalPath).length(), in.readAllBytes().length);
		}
	}
}
