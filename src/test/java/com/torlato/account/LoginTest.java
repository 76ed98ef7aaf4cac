package com.torlato.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.torlato.manager.UserManager;
import com.torlato.movie.MainActivity;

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
public class LoginTest {

	private Application app;

	@Before
	public void start() {
		app = Screens.start();
	}

	private AccountLoginActivity loginFromMyTab(MainActivity home) throws Exception {
		((ViewGroup) home.findViewById(com.torlato.movie.R.id.main_tab_bar)).getChildAt(4).performClick();
		Screens.await(home, app.getString(com.torlato.movie.R.string.please_login));
		home.findViewById(com.torlato.movie.R.id.user_header).performClick();
		Intent login = shadowOf(app).getNextStartedActivity();
		assertEquals(AccountLoginActivity.class.getName(), login.getComponent().getClassName());
		return Robolectric.buildActivity(AccountLoginActivity.class, login).setup().get();
	}

	private static void enter(AccountLoginActivity login, String phone, String password) {
		((EditText) login.findViewById(R.id.account_login_num_et)).setText(phone);
		((EditText) login.findViewById(R.id.account_login_psw_et)).setText(password);
		Screens.find(login.getWindow().getDecorView(), "立即登录").performClick();
	}

	@Test
	public void aUserLogsInWithPhoneAndPasswordAndTheMyTabShowsTheirName() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		AccountLoginActivity login = loginFromMyTab(home);

		// A wrong password is refused with the server's message and the screen stays.
		enter(login, "13800000001", "654321");
		Screens.until("a toast", () -> ShadowToast.getLatestToast() != null);
		assertFalse(login.isFinishing());
		assertFalse(UserManager.getInstance().isLogin2());

		enter(login, "13800000001", "123456");
		Screens.await(home, "影迷小王");
		assertTrue(login.isFinishing());
		assertTrue(UserManager.getInstance().isLogin2());
	}
}
