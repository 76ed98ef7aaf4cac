package com.torlato.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import com.torlato.Screens;
import com.torlato.movie.MainActivity;
import com.torlato.movie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OfflineTest {

	@Test
	public void offlineTheEventsTabShowsTheNetworkErrorAndReloadsFromItOnceOnline() throws Exception {
		ConnectivityManager network = (ConnectivityManager) Screens.start().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);

		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) home.findViewById(R.id.main_tab_bar)).getChildAt(3).performClick();
		Screens.frames(60);
		assertTrue(ShadowToast.showedToast(home.getString(2131100093)));
		View events = home.getSupportFragmentManager().findFragmentByTag("tab3").getView();
		View error = events.findViewById(R.id.layout_net_error);
		assertEquals(View.VISIBLE, error.getVisibility());
		assertNull(Screens.find(events, "跨年电影之夜预约开启"));

		shadowOf(network).setActiveNetworkInfo(wifi);
		error.performClick();
		Screens.await(events, "跨年电影之夜预约开启");
		assertEquals(View.GONE, error.getVisibility());
	}
}
