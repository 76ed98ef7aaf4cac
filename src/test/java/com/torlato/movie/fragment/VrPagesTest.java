package com.torlato.movie.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.torlato.Screens;
import com.torlato.movie.R;
import com.torlato.movie.activity.VRMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/** The VR generation's pages, each as its host VRMainActivity shows it, against the stand-in server's /vr/ paths. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h1600dp")
public class VrPagesTest {
	private VRMainActivity host;

	@Before
	public void start() {
		Screens.start();
		host = Robolectric.buildActivity(VRMainActivity.class).setup().get();
	}

	@Test
	public void tabsShowTheHotNewAndLiveLists() throws Exception {
		Screens.await(host, "山那边的海");
		Screens.await(host, "寒夜行者");
		Screens.await(host, "《小城大事》路演直播");
	}

	@Test
	public void filmDetailShowsTheFilmAndPlaysIt() throws Exception {
		((View) Screens.await(host, "山那边的海").getParent()).performClick();
		Screens.await(host, "山村教师与海边画家的书信往来。");
		host.findViewById(R.id.iv_play_video).performClick();
		Intent play = shadowOf(host).getNextStartedActivity();
		assertEquals("com.torlato.movie.activity.VRPlayerActivity", play.getComponent().getClassName());
		assertEquals("山那边的海", play.getStringExtra("key_title"));
		assertNotNull(play.getStringExtra("key_stream_id"));
	}
}
