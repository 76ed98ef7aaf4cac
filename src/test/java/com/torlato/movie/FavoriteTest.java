package com.torlato.movie;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.ListView;

import com.torlato.Screens;
import com.torlato.model.MovieDetailBean;
import com.torlato.movie.storage.FavoriteStore;
import com.torlato.play.PlayDataHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FavoriteTest {

	@Test
	public void aFavouriteAddedFromThePlayerShowsInTheListAndIsGoneAfterDelete() throws Exception {
		Screens.start();
		// The player's favourite button saves through its data helper: a guest's stays in the local table.
		MovieDetailBean detail = new MovieDetailBean(null);
		detail.title = "长城之外";
		new PlayDataHelper("1001").addFavor(detail);
		Screens.await(Robolectric.buildActivity(FavoriteActivity.class).setup().get(), "长城之外");
		// Signed in, it is also sent with addfavs and the list comes from the server.
		Screens.login("13800000002");
		new PlayDataHelper("1003").addFavor(detail);
		Activity list = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
		Screens.await(list, "星际邮差");

		list.findViewById(R.id.titlebar_checkbox).performClick();
		list.findViewById(R.id.left_text).performClick();
		list.findViewById(R.id.right_text).performClick();
		Screens.frames(30);
		assertNull(Screens.find(list.getWindow().getDecorView(), "星际邮差"));
		// delfavs reached the server: the list loaded anew is empty.
		Activity again = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
		Screens.await(again, again.getString(R.string.fragment_favoritetext));
	}

	@Test
	public void aTapOnTheFooterBelowTheFavouritesOpensNothing() throws Exception {
		Application app = Screens.start();
		MovieDetailBean detail = new MovieDetailBean(null);
		detail.title = "长城之外";
		new PlayDataHelper("1001").addFavor(detail);
		Activity list = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
		Screens.await(list, "长城之外");
		ListView rows = list.findViewById(R.id.listView);
		int footer = rows.getCount() - 1;
		assertTrue(rows.getAdapter().isEnabled(footer));
		rows.performItemClick(rows.getChildAt(footer - rows.getFirstVisiblePosition()), footer, 0);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void aFavouriteAddedBeforeTheDetailHasComeIsStillSaved() throws Exception {
		Screens.start();
		// The player's favourite button passes the detail page's film, null until its detail has come.
		new PlayDataHelper("1004").addFavor(null);
		assertTrue(FavoriteStore.getInstance().isFavorite("1004"));
	}
}
