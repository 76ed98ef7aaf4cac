package com.torlato.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.torlato.manager.UserManager;

import com.torlato.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PasswordResetTest {

	@Test
	public void aForgottenPasswordIsResetBySmsAndTheUserSignsInWithTheNewOne() throws Exception {
		Application app = Screens.start();
		UserManager.getInstance().login(Robolectric.buildActivity(Activity.class).setup().get());
		AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		AccountPswRecoveryActivity recovery = SignUpTest.open(login.findViewById(R.id.account_login_forget_psw),
				AccountPswRecoveryActivity.class);

		// A phone with no account has nothing to recover.
		((EditText) recovery.findViewById(R.id.phone)).setText("13900000099");
		recovery.findViewById(R.id.send_code).performClick();
		SignUpTest.toast(recovery.getString(R.string.txt_account_not_exist));

		SignUpTest.verifyPhone(recovery, "13800000004", "111111");
		Screens.until("new password screen", () -> recovery.isFinishing());
		AccountSetNewPwdActivity newPassword = Robolectric.buildActivity(AccountSetNewPwdActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		EditText edit = (EditText) newPassword.findViewById(R.id.password_edit);
		edit.setText("abc");
		newPassword.findViewById(R.id.submit_btn).performClick();
		SignUpTest.toast(newPassword.getString(R.string.alter_pwd_hint));
		edit.setText("night2024");
		newPassword.findViewById(R.id.submit_btn).performClick();
		Screens.until("back to sign in", () -> newPassword.isFinishing());

		// The sign-in screen comes back with the phone filled in; the new password opens the account.
		login = Screens.login(shadowOf(app).getNextStartedActivity(), null, "night2024");
		assertEquals("13800000004", ((EditText) login.findViewById(R.id.account_login_num_et)).getText().toString());
		Screens.until("signed in", () -> UserManager.getInstance().getUserInfo() != null);
		assertEquals("夜猫子", UserManager.getInstance().getNickName());
	}
}
