package com.torlato.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torlato.account.AccountLoginActivity;
import com.torlato.database.entity.PlayRecordInfo;
import com.torlato.movie.FavoriteActivity;
import com.torlato.movie.FeedBackActivity;
import com.torlato.movie.MainActivity;
import com.torlato.movie.MemberCenterActivity;
import com.torlato.movie.PlayRecordActivity;
import com.torlato.movie.PurchasedActivity;
import com.torlato.movie.R;
import com.torlato.movie.SettingActivity;
import com.torlato.movie.activity.MySubscribeActivity;
import com.torlato.movie.storage.PlayRecordStore;
import com.torlato.play.MovieDetailPlayActivity;

import com.torlato.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h1600dp")
public class MyTest {

	private Application app;

	@Before
	public void start() {
		app = Screens.start();
	}

	@Test
	public void myTabShowsTheUserHeaderThePrivateScreeningRowThePlayHistoryAndTheMemberMenu() throws Exception {
		PlayRecordInfo played = new PlayRecordInfo();
		played.setmVideoId("1003");
		played.setmVideoName("星际邮差");
		PlayRecordStore.getInstance().addRecord(played);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) home.findViewById(R.id.main_tab_bar)).getChildAt(4).performClick();
		Screens.frames(1);
		View my = home.getSupportFragmentManager().findFragmentByTag("tab4").getView();

		Screens.await(my, app.getString(R.string.please_login));
		// The arrow beside the guest's name opens the sign-in screen as the name area does.
		Screens.opens(my.findViewById(R.id.please_login), AccountLoginActivity.class);
		// The private-screening text from appapi/film/getprivage shows on the member-centre row.
		TextView privage = Screens.await(my, "我们只在提供服务所需的范围内使用您的信息，不会向第三方出售。");
		// A guest's play history comes from the local play-record table.
		TextView record = Screens.await(my, "星际邮差");
		Screens.frames(90); // the Today tab's pull-to-refresh headers close

		// Each row of the member menu opens its screen: the first group holds the member centre, the
		// second the other six.
		ListView list = (ListView) my.findViewById(R.id.history_list_view);
		ViewGroup others = (ViewGroup) list.getChildAt(2);
		Class<?>[] screens = { PurchasedActivity.class, PlayRecordActivity.class, FavoriteActivity.class,
				MySubscribeActivity.class, FeedBackActivity.class, SettingActivity.class };
		for (int i = 0; i < screens.length; i++) {
			Screens.opens(others.getChildAt(2 * i), screens[i].asSubclass(Activity.class));
		}
		Screens.opens((View) privage.getParent().getParent(), MemberCenterActivity.class);
		// A history tile opens the film's page (built in CategoryTest; it loads the player's native
		// download library once its detail returns).
		((View) record.getParent()).performClick();
		Intent film = shadowOf(app).getNextStartedActivity();
		assertEquals(MovieDetailPlayActivity.class.getName(), film.getComponent().getClassName());
		assertEquals("1003", film.getStringExtra("id"));
	}
}
