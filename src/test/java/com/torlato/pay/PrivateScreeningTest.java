package com.torlato.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.torlato.Screens;
import com.torlato.model.MovieDetailBean;
import com.torlato.model.PayParam;
import com.torlato.model.ShareInputData;
import com.torlato.movie.MoviePrivateActivity;
import com.torlato.movie.PayInfoActivity;
import com.torlato.movie.R;
import com.torlato.movie.TorlatoShareActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PrivateScreeningTest {

	@Test
	public void aBookingQuotesTheCountRefusesOneTooSmallAndOpensTheOrder() throws Exception {
		Application app = Screens.start();
		MovieDetailBean film = new MovieDetailBean((JSONObject) null);
		film.id = "1011";
		film.title = "寒夜行者";
		Intent intent = new Intent(app, MoviePrivateActivity.class).putExtra(MoviePrivateActivity.DATA, film);
		MoviePrivateActivity booking = Robolectric.buildActivity(MoviePrivateActivity.class, intent).setup().get();
		Screens.await(booking, "5.0");

		EditText count = booking.findViewById(R.id.movie_private_person_edit);
		count.setText("5");
		booking.findViewById(R.id.movie_private_commit_btn).performClick();
		assertEquals(app.getString(R.string.movie_private_tips_min, 10), ShadowToast.getTextOfLatestToast());

		count.setText("20");
		Screens.await(booking, app.getString(R.string.money) + "100.0");
		booking.findViewById(R.id.movie_private_commit_btn).performClick();
		Intent order = shadowOf(app).getNextStartedActivity();
		assertEquals(PayInfoActivity.class.getName(), order.getComponent().getClassName());
		PayParam param = order.getParcelableExtra("extra_param");
		assertEquals(2, param.type);
		assertEquals("1011", param.vid);
		assertEquals("20", param.num);

		// Committed before the new count's quote is back, it waits for that quote instead of paying the old total.
		count.setText("30");
		booking.findViewById(R.id.movie_private_commit_btn).performClick();
		assertNull(shadowOf(app).getNextStartedActivity());
		Screens.await(booking, app.getString(R.string.money) + "150.0");
		booking.findViewById(R.id.movie_private_commit_btn).performClick();
		param = shadowOf(app).getNextStartedActivity().getParcelableExtra("extra_param");
		assertEquals("30", param.num);
		assertEquals("150.0" + app.getString(R.string.yuan), param.price);
	}

	@Test
	public void theInviteShowsTheBookingAndOpensTheShareSheet() throws Exception {
		Application app = Screens.start();
		// Without the booking it has nothing to invite to and closes.
		assertTrue(Robolectric.buildActivity(TorlatoShareActivity.class).setup().get().isFinishing());

		ShareInputData data = new ShareInputData();
		data.movieId = "1011";
		data.movieTitle = "寒夜行者";
		data.personCount = 20;
		data.shareTitle = "我在看《寒夜行者》";
		data.shareWebUrl = "http://app.media.example/h5/movie/1011";
		Intent intent = new Intent(app, TorlatoShareActivity.class).putExtra(TorlatoShareActivity.INPUT_DATA, data);
		TorlatoShareActivity invite = Robolectric.buildActivity(TorlatoShareActivity.class, intent).setup().get();
		assertEquals("寒夜行者", ((TextView) invite.findViewById(R.id.share_movie_title)).getText().toString());
		invite.findViewById(R.id.btn_invite_friend).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
