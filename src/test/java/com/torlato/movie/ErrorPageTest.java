package com.torlato.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.torlato.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ErrorPageTest {

	@Test
	public void retryRelaunchesTheCallerWithItsExtrasOnlyOnceOnline() throws Exception {
		ConnectivityManager network = (ConnectivityManager) Screens.start().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = network.getActiveNetworkInfo();
		Activity caller = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("keyword", "star")).setup().get();
		DataErrorActivity.startDataErrorActivity(caller, "搜索");
		Intent page = shadowOf(caller).getNextStartedActivity();
		Activity error = Robolectric.buildActivity(DataErrorActivity.class, page).setup().get();
		View retry = error.findViewById(R.id.layout_net_error);
		assertEquals(View.VISIBLE, retry.getVisibility());
		assertEquals(error.getString(R.string.player_data_error_message),
				((TextView) error.findViewById(R.id.txt_retry_msg)).getText().toString());

		shadowOf(network).setActiveNetworkInfo(null);
		retry.performClick();
		assertNull(shadowOf(error).getNextStartedActivity());
		shadowOf(network).setActiveNetworkInfo(wifi);
		retry.performClick();
		Intent again = shadowOf(error).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), again.getComponent().getClassName());
		assertEquals("star", again.getStringExtra("keyword"));
		assertTrue(error.isFinishing());
	}
}
