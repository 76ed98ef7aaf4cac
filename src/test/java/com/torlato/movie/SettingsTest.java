package com.torlato.movie;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.torlato.utils.AppSettings;
import com.torlato.utils.SharedPrefsManager;

import com.torlato.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettingsTest {

	@Test
	public void aRowTitledByARawIdReachesItsNamedHandlerAndTheTitleBarsBackClosesTheScreen() throws Exception {
		Screens.start();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		View row = (View) Screens.await(settings, "仅在Wi-Fi下播放").getParent();
		row.findViewById(R.id.item_switch).performClick();
		assertTrue(((AppSettings) SharedPrefsManager.getTarget()).wifiOnly);
		Screens.find(settings.getWindow().getDecorView(), settings.getString(R.string.back)).performClick();
		assertTrue(settings.isFinishing());
	}
}
