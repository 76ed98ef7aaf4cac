package com.torlato.movie.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.torlato.Screens;
import com.torlato.httprequest.MySubscribeRequest;
import com.torlato.model.MySubscribeListModel;
import com.torlato.movie.R;
import com.torlato.play.MovieDetailPlayActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FilmListsTest {

	private Application app;

	@Before
	public void start() {
		app = Screens.start();
	}

	@Test
	public void libraryGridFollowsTheFilters() throws Exception {
		FilmLibraryActivity library = Robolectric.buildActivity(FilmLibraryActivity.class).setup().get();
		Screens.await(library, "长城之外");
		Screens.await(library, "科幻").performClick();
		ListView grid = library.findViewById(R.id.film_library_list);
		Screens.until("one row of 科幻 films", () -> grid.getCount() - grid.getHeaderViewsCount() - grid.getFooterViewsCount() == 1);
		((View) Screens.await(library, "星际邮差").getParent()).findViewById(R.id.container).performClick();
		Intent film = shadowOf(app).getNextStartedActivity();
		assertEquals(MovieDetailPlayActivity.class.getName(), app.getPackageManager().resolveActivity(film, 0).activityInfo.name);
		library.findViewById(R.id.film_library_reset).performClick();
		Screens.await(library, "长城之外");
	}

	@Test
	public void eventPageShowsItsUrl() throws Exception {
		Intent event = new Intent(app, ActivityDetailActivity.class).putExtra(ActivityDetailActivity.EXTRA_DETAIL_URL, "http://app.example/h5/doing/3002");
		ActivityDetailActivity page = Robolectric.buildActivity(ActivityDetailActivity.class, event).setup().get();
		// The page is posted with the user's token (the host's WebView records no post); it is shown instead of the empty state.
		assertEquals(View.VISIBLE, page.findViewById(R.id.activitydetailwebview).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.error_widget).getVisibility());
	}

	@Test
	public void hotOnlineListOpensTheFilm() throws Exception {
		HotonLineMovieActivity hot = Robolectric.buildActivity(HotonLineMovieActivity.class).setup().get();
		View row = (View) Screens.await(hot, "独播").getParent();
		row.findViewById(R.id.imv_hot_occur_listview_item_cover).performClick();
		assertEquals(MovieDetailPlayActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void reservingANewFilmAfterLoginReachesMySubscriptions() throws Exception {
		NewFilmActivity fast = Robolectric.buildActivity(NewFilmActivity.class).setup().get();
		View row = (View) Screens.await(fast, "熊猫快递").getParent().getParent();
		row.findViewById(R.id.newfilm_reserve_status).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		Screens.login(intent, "13800000001", "123456");
		shadowOf(fast).receiveResult(intent, android.app.Activity.RESULT_OK, null);
		Screens.frames(60);
		// My subscriptions' own request (films are type 3) now lists it.
		List<?>[] films = new List<?>[1];
		MySubscribeRequest mine = new MySubscribeRequest();
		mine.setCallback((request, data) -> films[0] = (List<?>) data);
		mine.executeSafely(3);
		Screens.until("my subscriptions", () -> films[0] != null);
		assertEquals("熊猫快递", ((MySubscribeListModel) films[0].get(0)).getInfo().getTitle());
	}
}
