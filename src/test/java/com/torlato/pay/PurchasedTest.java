package com.torlato.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.torlato.Screens;
import com.torlato.manager.UserManager;
import com.torlato.movie.PurchasedActivity;
import com.torlato.movie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h1600dp")
public class PurchasedTest {

	@Test
	public void aUserWhoBoughtNothingSeesNoTicketsAndABuyerSharesAPrivateScreeningTicket() throws Exception {
		Application app = Screens.start();
		PurchasedActivity purchased = Robolectric.buildActivity(PurchasedActivity.class).setup().get();
		PayInfoTest.logIn(app);
		Screens.until("the empty list", () -> purchased.findViewById(R.id.empty).getVisibility() == View.VISIBLE);

		StubServer.setPaid(UserManager.getInstance().getUserId(), true);
		PurchasedActivity bought = Robolectric.buildActivity(PurchasedActivity.class).setup().get();
		Screens.await(bought, "星际邮差");
		// Only the code ticket of a private screening can be shared; its share opens the share sheet.
		View ticket = (View) Screens.await(bought, "寒夜行者").getParent().getParent();
		assertEquals(View.VISIBLE, ticket.findViewById(R.id.share_action).getVisibility());
		ticket.findViewById(R.id.share_action).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
