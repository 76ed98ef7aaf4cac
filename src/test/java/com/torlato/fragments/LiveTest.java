package com.torlato.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torlato.movie.MainActivity;
import com.torlato.movie.R;
import com.torlato.movie.activity.LiveDetailPlayerActivity;
import com.torlato.movie.activity.MySubscribeActivity;
import com.torlato.movie.activity.SubscribeListActivity;

import com.torlato.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LiveTest {

	private Application app;

	@Before
	public void start() {
		app = Screens.start();
	}

	@Test
	public void liveTabShowsTheServersLivesAndOpensALiveAndTheSubscriptions() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) home.findViewById(R.id.main_tab_bar)).getChildAt(2).performClick();

		// The newest live comes first; its card opens the live's page with its id.
		View card = Screens.await(home, "《长城之外》首映发布会");
		while (!(card.getParent() instanceof RecyclerView)) {
			card = (View) card.getParent();
		}
		assertEquals("2001", Screens.opens(card, LiveDetailPlayerActivity.class).getStringExtra("liveId"));
		Screens.opens(Screens.await(home, app.getString(R.string.my_subs)), SubscribeListActivity.class);
	}

	@Test
	public void aComingLiveBookedSignedOutIsBookedAfterSignInAndItsRowOpensIt() throws Exception {
		SubscribeListActivity coming = Robolectric.buildActivity(SubscribeListActivity.class).setup().get();
		View row = Screens.await(coming, "《追光者》开机仪式");
		while (!(row.getParent() instanceof RecyclerView)) {
			row = (View) row.getParent();
		}
		row.findViewById(R.id.subscribe_follow).performClick();
		Intent login = shadowOf(app).getNextStartedActivity();
		Screens.login(login, "13800000003", "123456");
		shadowOf(coming).receiveResult(login, Activity.RESULT_OK, null);
		Screens.await(coming, "已预约");
		assertEquals(true, ShadowToast.showedToast("预约成功"));
		// addappointment reached the server: the user's reservations list it.
		Screens.await(Robolectric.buildActivity(MySubscribeActivity.class).setup().get(), "《追光者》开机仪式");
		assertEquals("2005", Screens.opens(row, LiveDetailPlayerActivity.class).getStringExtra("liveId"));
	}

	@Test
	public void scrollingToTheEndAsksForTheNextPageAndSaysWhenThereIsNoMore() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) home.findViewById(R.id.main_tab_bar)).getChildAt(2).performClick();
		Screens.frames(1);
		View live = home.getSupportFragmentManager().findFragmentByTag("tab2").getView();
		Screens.await(live, "《长城之外》首映发布会");

		// The server's six lives fit on its first page: the second page is past the last one.
		RecyclerView list = (RecyclerView) live.findViewById(R.id.layout_video_list_recycler_view);
		list.scrollBy(0, 100000);
		Screens.until("the last-page toast",
				() -> ShadowToast.showedToast(app.getString(R.string.no_more_data_to_load)));
		assertEquals(6, list.getAdapter().getItemCount());
	}
}
