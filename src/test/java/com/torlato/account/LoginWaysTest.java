package com.torlato.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.torlato.manager.LoginManagerNew;
import com.torlato.manager.UserManager;
import com.torlato.movie.MyHomeActivity;

import com.torlato.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginWaysTest {

	@Test
	public void thirdPartyAppsAreMissingAndAPhoneLoginIsSharedByBothManagers() throws Exception {
		Application app = Screens.start();
		LoginManagerNew.getInstance().logInSystem(Robolectric.buildActivity(Activity.class).setup().get());
		AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();

		// QQ, Weibo and WeChat answer as a phone without those apps would; no one is signed in.
		int[] buttons = { R.id.account_login_qq, R.id.account_login_sina, R.id.account_login_wechat };
		String[] answers = { "QQ is not installed", "失败", "应用未安装" };
		for (int i = 0; i < buttons.length; i++) {
			login.findViewById(buttons[i]).performClick();
			Intent sdk = shadowOf(app).getNextStartedActivity();
			if (sdk != null) { // Weibo signs in through its own screen
				Robolectric.buildActivity(Class.forName(sdk.getComponent().getClassName()).asSubclass(Activity.class),
						sdk).setup();
			}
			SignUpTest.toast(answers[i]);
			assertFalse(login.isFinishing());
		}
		assertFalse(UserManager.getInstance().isLogin2());

		((EditText) login.findViewById(R.id.account_login_num_et)).setText("13800000001");
		((EditText) login.findViewById(R.id.account_login_psw_et)).setText("123456");
		login.findViewById(R.id.account_login_btn).performClick();
		Screens.until("both managers hold the user", () -> LoginManagerNew.getInstance().getLocalAccount() != null
				&& UserManager.getInstance().getUserInfo() != null);
		assertTrue(login.isFinishing());
		assertEquals("影迷小王", LoginManagerNew.getInstance().getUserName());
		assertEquals(UserManager.getInstance().getUserId(), LoginManagerNew.getInstance().getUserId());
		assertEquals(UserManager.getInstance().getToken(), LoginManagerNew.getInstance().getCookie());

		// The user's own home page offers the account screen on its bar.
		Intent own = new Intent(app, MyHomeActivity.class).setData(Uri.parse("xkvideo://app.example/userhome?uid=10001"));
		MyHomeActivity page = Robolectric.buildActivity(MyHomeActivity.class, own).setup().get();
		assertTrue(page.getActionBar().getCustomView().isShown());
		SignUpTest.open(page.getActionBar().getCustomView(), AccountMineActivity.class);
	}
}
