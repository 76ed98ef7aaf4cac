package com.torlato.movie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.widget.RadioButton;

import com.torlato.Screens;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CachePathTest {

	/** With the phone's storage (4 GB, 2 GB free) and a 16 GB card with 1 GB free, each choice shows its card's free space. */
	@Test
	public void eachStorageChoiceShowsItsFreeSpace() throws Exception {
		Application app = Screens.start();
		File card = new File(Environment.getExternalStorageDirectory().getParentFile(), "extsd");
		card.mkdirs();
		ShadowStatFs.registerStats(card, 1 << 22, 1 << 18, 1 << 18);
		shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("extsd", card, "card",
				Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsRemovable(true).build());
		CachePathActivity choice = Robolectric.buildActivity(CachePathActivity.class).setup().get();
		assertEquals("外置卡  (剩余1G)", ((RadioButton) choice.findViewById(R.id.rb_storage_primary)).getText().toString());
		assertEquals("内置卡  (剩余2G)", ((RadioButton) choice.findViewById(R.id.rb_storage_secondary)).getText().toString());
	}
}
