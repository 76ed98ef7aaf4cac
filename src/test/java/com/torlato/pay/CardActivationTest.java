package com.torlato.pay;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;

import com.torlato.Screens;
import com.torlato.movie.R;
import com.torlato.movie.activity.CardactivationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CardActivationTest {

	private static String submit(CardactivationActivity card, String code, String captcha) throws Exception {
		ShadowToast.reset();
		((EditText) card.findViewById(R.id.cardactivation_code_input)).setText(code);
		((EditText) card.findViewById(R.id.cardactivation_captcha_input)).setText(captcha);
		card.findViewById(R.id.cardactivation_submit).performClick();
		Screens.until("an answer", () -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void anEmptyCodeAWrongCaptchaAndAnUnknownCardAreRefused() throws Exception {
		Application app = Screens.start();
		CardactivationActivity card = Robolectric.buildActivity(CardactivationActivity.class).setup().get();
		PayInfoTest.logIn(app);
		Screens.until("a captcha", () -> StubServer.captcha(null) != null);

		assertEquals("激活码不能为空", submit(card, " ", "abcd"));
		assertEquals("图片验证码错误", submit(card, "VIP-2026-0001", "wrong"));
		// A wrong code is emptied; a new captcha is loaded after each refusal.
		assertEquals("", ((EditText) card.findViewById(R.id.cardactivation_code_input)).getText().toString());
		Screens.until("a new captcha", () -> StubServer.captcha(null) != null);
		assertEquals("卡号或密码无效", submit(card, "VIP-2026-0001", StubServer.captcha(null)));
	}
}
