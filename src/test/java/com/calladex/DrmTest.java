package com.calladex;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.calladex.net.KeyRequest;
import com.calladex.task.DrmTask;
import com.torlato.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DrmTest {

	@Test
	public void theKeyHostRefusesAndThePlayersDrmTaskGetsNoKey() throws Exception {
		android.app.Application app = Screens.start();
		KeyRequest ask = new KeyRequest();
		ask.appendGetParameter("method", "verfity.getkey");
		ask.appendGetParameter("id", "1001");
		assertNull(ask.request());

		final boolean[] refused = {false};
		new DrmTask("1001", "1").start(app, new DrmCallback() {
			@Override
			public void onKeyReceived(byte[] key) {
				fail("a DRM key was handed out");
			}

			@Override
			public void onKeyFailed() {
				refused[0] = true;
			}
		});
		Screens.until("key refused", () -> refused[0]);
	}
}
