package com.torlato.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torlato.manager.UserManager;
import com.torlato.movie.MainActivity;
import com.torlato.user.auth.LoginManager;
import com.torlato.user.model.UserInfo;

import com.torlato.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SignUpTest {

	private Application app;

	@Before
	public void start() {
		app = Screens.start();
	}

	/** Taps the view and builds the screen it starts. */
	static <T extends Activity> T open(View tapped, Class<T> screen) {
		tapped.performClick();
		Intent next = shadowOf((Application) tapped.getContext().getApplicationContext()).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	static void toast(String text) throws InterruptedException {
		Screens.until(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	/** Types the phone, passes the image captcha and types the SMS code the stand-in server sent. */
	static void verifyPhone(AbstractSendVerifyActivity screen, String phone, String wrongCode) throws Exception {
		((EditText) screen.findViewById(R.id.phone)).setText(phone);
		screen.findViewById(R.id.send_code).performClick();
		Screens.until("captcha", () -> ShadowDialog.getLatestDialog() != null && StubServer.captcha(null) != null);
		Dialog captcha = ShadowDialog.getLatestDialog();
		((EditText) captcha.findViewById(R.id.input)).setText(StubServer.captcha(null));
		captcha.findViewById(R.id.btn_confirm).performClick();
		toast(screen.getString(R.string.get_verify_code_success_hint));
		assertFalse(screen.findViewById(R.id.send_code).isEnabled()); // counts down
		EditText code = (EditText) screen.findViewById(R.id.code);
		code.setText(wrongCode);
		screen.findViewById(R.id.register).performClick();
		toast("验证码错误");
		code.setText(StubServer.smsCode(phone));
		screen.findViewById(R.id.register).performClick();
	}

	/** Signs in with the stand-in data's password through the app's login manager. */
	static void signedIn(Application app, String phone) throws InterruptedException {
		UserInfo user = new UserInfo();
		user.userPhone = phone;
		user.userPsw = "123456";
		LoginManager.getInstance().loginWithPassword(app, user);
		Screens.until("signed in", () -> UserManager.getInstance().getUserInfo() != null);
	}

	/** Hands the screen's result back to the screen that asked for it. */
	static void returns(Activity asking, Intent request, Activity answering) {
		shadowOf(asking).receiveResult(request, shadowOf(answering).getResultCode(), shadowOf(answering).getResultIntent());
	}

	@Test
	public void aNewUserSignsUpPicksANicknameSignsOutAndSignsInAgain() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) home.findViewById(com.torlato.movie.R.id.main_tab_bar)).getChildAt(4).performClick();
		Screens.await(home, app.getString(com.torlato.movie.R.string.please_login));
		AccountLoginActivity login = open(home.findViewById(com.torlato.movie.R.id.user_header), AccountLoginActivity.class);
		AccountRegisterActivity register = open(login.findViewById(R.id.account_login_register), AccountRegisterActivity.class);

		// A registered phone is refused by app/isphoneexist.
		((EditText) register.findViewById(R.id.phone)).setText("13800000002");
		register.findViewById(R.id.send_code).performClick();
		toast(register.getString(R.string.txt_phone_number_already_register));

		verifyPhone(register, "13900000021", "000000");
		Screens.until("password screen", () -> register.isFinishing());
		AccountSetPasswordActivity password = Robolectric.buildActivity(AccountSetPasswordActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		EditText passwordEdit = (EditText) password.findViewById(R.id.password_edit);
		passwordEdit.setText("12345");
		password.findViewById(R.id.submit_btn).performClick();
		toast(password.getString(R.string.alter_pwd_hint));
		passwordEdit.setText("abc123");
		password.findViewById(R.id.submit_btn).performClick();
		Screens.until("nickname screen", () -> password.isFinishing());
		assertTrue(login.isFinishing());

		AccountRegisterFinishActivity nickname = Robolectric.buildActivity(AccountRegisterFinishActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		EditText nick = (EditText) nickname.findViewById(R.id.nickname_edit);
		Screens.until("a random nickname", () -> nick.length() > 0);
		nick.setText("");
		nickname.findViewById(R.id.submit_btn).performClick();
		toast(nickname.getString(R.string.nickname_warning));
		nick.setText("新来的影迷");
		nickname.findViewById(R.id.submit_btn).performClick();
		Screens.until("nickname saved", () -> nickname.isFinishing());
		Screens.await(home, "新来的影迷");

		// Sign out as the settings row does on confirm, then sign in as the new user.
		UserManager.getInstance().logout(app);
		assertFalse(UserManager.getInstance().isLogin2());
		Screens.await(home, app.getString(com.torlato.movie.R.string.please_login));
		home.findViewById(com.torlato.movie.R.id.user_header).performClick();
		Screens.login(shadowOf(app).getNextStartedActivity(), "13900000021", "abc123");
		TextView name = Screens.await(home, "新来的影迷");
		assertTrue(name.isShown());
	}
}
