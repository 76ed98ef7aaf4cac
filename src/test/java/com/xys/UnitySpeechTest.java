package com.xys;

import static org.junit.Assert.assertEquals;

import com.torlato.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The Unity test screen: the scene's calls start the speech login and recognition, which the phone has no service for. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UnitySpeechTest {

	@Test
	public void theScenesCallsReachTheSpeechServiceAndShowItsAnswer() {
		Screens.start();
		UnityTestActivity unity = Robolectric.buildActivity(UnityTestActivity.class).setup().get();
		unity.StartActivity0();
		assertEquals("login error-1", ShadowToast.getTextOfLatestToast());
		unity.StartActivity1();
		assertEquals("error:-1", ShadowLog.getLogsForTag("speechtest").get(3).msg);
	}
}
