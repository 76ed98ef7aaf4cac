package com.torlato.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.torlato.Screens;
import com.torlato.manager.UserManager;
import com.torlato.model.PayParam;
import com.torlato.movie.PayInfoActivity;
import com.torlato.movie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PayInfoTest {

	/** Logs in on the login screen that the given screen opened, as a user would. */
	static void logIn(Application app) throws Exception {
		Screens.login(shadowOf(app).getNextStartedActivity(), "13800000001", "123456");
	}

	private static String pay(PayInfoActivity order, boolean alipay) throws Exception {
		ShadowToast.reset();
		order.findViewById(alipay ? 0x7f0c0118 : R.id.pay_wechat).performClick();
		order.findViewById(R.id.pay_button).performClick();
		Screens.until("the pay answer", () -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void aMemberOrderPaidWithAlipayOrWeChatEndsUnpaidAndSaysSo() throws Exception {
		Application app = Screens.start();
		// Opened without an order, the page has nothing to show and closes.
		assertTrue(Robolectric.buildActivity(PayInfoActivity.class).setup().get().isFinishing());

		PayParam plan = new PayParam();
		plan.type = 4;
		plan.vid = "1";
		plan.title = "月度会员";
		plan.price = "15.00";
		Intent intent = new Intent(app, PayInfoActivity.class).putExtra("extra_param", plan);
		PayInfoActivity order = Robolectric.buildActivity(PayInfoActivity.class, intent).setup().get();
		logIn(app);
		TextView expiry = order.findViewById(R.id.movie_expiry);
		Screens.until("the plan's new expiry", () -> expiry.getText().toString().matches(".*\\d{4}-\\d\\d-\\d\\d"));
		assertEquals("支付金额：15.00元", ((TextView) order.findViewById(R.id.movie_price)).getText().toString());

		// The stand-ins answer as a user who leaves without paying: the order stays unpaid.
		assertEquals("用户中途取消", pay(order, true));
		assertEquals("微信未安装", pay(order, false));
		assertFalse(order.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(order).getResultCode());
	}

	@Test
	public void aClosedOrderIsNotFilledInByALaterLoginNorToldOfALogout() throws Exception {
		Application app = Screens.start();
		PayParam plan = new PayParam();
		plan.type = 4;
		plan.vid = "1";
		plan.title = "月度会员";
		ActivityController<PayInfoActivity> screen = Robolectric.buildActivity(PayInfoActivity.class,
				new Intent(app, PayInfoActivity.class).putExtra("extra_param", plan)).setup();
		TextView title = screen.get().findViewById(R.id.movie_name);
		String shown = title.getText().toString();
		screen.destroy();
		logIn(app);
		Screens.until("the user's info", () -> UserManager.getInstance().getUserInfo() != null);
		assertEquals(shown, title.getText().toString());
		UserManager.getInstance().notifyLogout();
		Screens.frames(5);
		assertFalse(screen.get().isFinishing());
	}
}
