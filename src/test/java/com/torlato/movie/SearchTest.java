package com.torlato.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.torlato.Screens;
import com.torlato.play.MovieDetailPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SearchTest {

	@Test
	public void uriShowsResultsThatOpenTheFilmAndHistoryKeepsTheLastFive() throws Exception {
		Screens.start();
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xkvideo://app.example/search?keyword=星"));
		assertEquals(SearchActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(link, 0).activityInfo.name);
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, link).setup().get();
		Screens.frames(100);
		Screens.await(search, "详情").performClick();
		Intent film = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MovieDetailPlayActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(film, 0).activityInfo.name);

		// An empty search is refused with a hint and shows no results.
		search.findViewById(R.id.searchClear).performClick();
		search.findViewById(R.id.search).performClick();
		assertEquals(search.getString(R.string.searchActivity_toast_alert), ShadowToast.getTextOfLatestToast());
		assertNotEquals(View.VISIBLE, search.findViewById(R.id.search_result_widget).getVisibility());

		android.widget.EditText box = search.findViewById(R.id.et_search);
		box.setText("长");
		Screens.await(search, "长城之外");
		for (String word : new String[] {"雾", "海", "云", "城", "夜"}) {
			box.setText(word);
			search.findViewById(R.id.search).performClick();
		}
		box.setText("");
		ListView history = search.findViewById(R.id.lv_container);
		assertEquals(5, history.getAdapter().getCount() - history.getFooterViewsCount());
		Screens.await(history, "夜");
	}
}
