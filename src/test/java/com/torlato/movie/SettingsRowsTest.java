package com.torlato.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.torlato.Screens;
import com.torlato.utils.AppSettings;
import com.torlato.utils.CacheDirManager;
import com.torlato.utils.SharedPrefsManager;
import com.torlato.widget.InfoDialog;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettingsRowsTest {

	private static View row(SettingActivity settings, String title) throws InterruptedException {
		View row = Screens.await(settings, title);
		while (!row.hasOnClickListeners()) {
			row = (View) row.getParent();
		}
		return row;
	}

	@Test
	public void clearCacheShowsTheCachesSizeAndEmptiesIt() throws Exception {
		Screens.start();
		File apk = new File(CacheDirManager.getInstance().getApkCachePath(), "torlato_1.0_v.apk");
		Files.write(apk.toPath(), new byte[300 * 1024]);
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		TextView size = row(settings, "清除缓存").findViewById(R.id.item_summary);
		Screens.until("cache size", () -> size.getText().length() > 0 && !"0.0M".equals(size.getText().toString()));
		row(settings, "清除缓存").performClick();
		Screens.until("cleared", () -> "0.0M".equals(size.getText().toString()));
		assertEquals(0, apk.getParentFile().list().length);
	}

	@Test
	public void theAgreementRowsOpenTheirTextsTheGradeRowTheStoreAndAboutTheVersion() throws Exception {
		Screens.start();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("license", Screens.opens(row(settings, "软件许可协议"), DeclareActivity.class).getStringExtra("declare_type"));
		assertEquals("agreement", Screens.opens(row(settings, "用户协议"), DeclareActivity.class).getStringExtra("declare_type"));
		row(settings, "给我们评分").performClick();
		assertEquals("market://details?id=com.torlato.movie", shadowOf(settings).getNextStartedActivity().getDataString());
		row(settings, "关于").performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof InfoDialog);
	}

	@Test
	public void feedbackRefusesAnEmptyTextAndSendsAWrittenOne() throws Exception {
		Screens.start();
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		feedback.findViewById(R.id.feedback_btn_submit).performClick();
		assertEquals(feedback.getString(R.string.feedback_tip_empty_content), ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.feedback_content_edit)).setText("下载的影片无法续传");
		((EditText) feedback.findViewById(R.id.feedback_contact_edit)).setText("13800000001");
		feedback.findViewById(R.id.feedback_btn_submit).performClick();
		Screens.until("sent", () -> feedback.getString(R.string.feedback).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theWifiOnlyToggleSurvivesARestartAndTheTitleBarsBackClosesTheScreen() throws Exception {
		Application app = Screens.start();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		row(settings, "仅在Wi-Fi下播放").findViewById(R.id.item_switch).performClick();
		SharedPrefsManager.getInstance().init(app, AppSettings.class, null);
		assertFalse(((AppSettings) SharedPrefsManager.getTarget()).wifiOnly);
		settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertFalse(((CheckBox) row(settings, "仅在Wi-Fi下播放").findViewById(R.id.item_switch)).isChecked());
		Screens.find(settings.getWindow().getDecorView(), settings.getString(R.string.back)).performClick();
		assertTrue(settings.isFinishing());
	}
}
