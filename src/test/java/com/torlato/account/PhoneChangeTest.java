package com.torlato.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.torlato.manager.UserManager;

import com.torlato.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PhoneChangeTest {

	@Test
	public void theOldPhoneIsVerifiedThenTheNewOneIsBoundAndSignsIn() throws Exception {
		Application app = Screens.start();
		SignUpTest.signedIn(app, "13800000002");
		AccountMineActivity mine = Robolectric.buildActivity(AccountMineActivity.class).setup().get();
		mine.findViewById(R.id.account_mine_phone).performClick();
		Intent asked = shadowOf(app).getNextStartedActivity();
		AccountChangePhoneActivity change = Robolectric.buildActivity(AccountChangePhoneActivity.class, asked).setup().get();
		EditText phone = (EditText) change.findViewById(R.id.account_register_num_et);
		EditText code = (EditText) change.findViewById(R.id.account_register_captcha_et);
		assertEquals("138****0002", phone.getText().toString());

		// The old phone: a code is sent to it, a wrong one is refused.
		change.findViewById(R.id.account_change_phone_btn).performClick();
		Screens.until("code sent", () -> StubServer.smsCode("13800000002") != null);
		Screens.frames(30);
		assertFalse(change.findViewById(R.id.account_change_phone_btn).isEnabled()); // counts down
		code.setText("000000");
		change.findViewById(R.id.account_void_pwd_ok_btn).performClick();
		SignUpTest.toast("验证码错误");
		code.setText(StubServer.smsCode("13800000002"));
		change.findViewById(R.id.account_void_pwd_ok_btn).performClick();
		Screens.until("new phone stage", () -> change.isChangingNewPhone);

		// The new phone: a registered one is refused, a free one gets its code and is bound.
		phone.setText("13800000001");
		change.findViewById(R.id.account_change_phone_btn).performClick();
		SignUpTest.toast(change.getString(R.string.txt_phone_number_already_register));
		phone.setText("13900000055");
		change.findViewById(R.id.account_change_phone_btn).performClick();
		Screens.until("code sent", () -> StubServer.smsCode("13900000055") != null);
		code.setText(StubServer.smsCode("13900000055"));
		change.findViewById(R.id.account_void_pwd_ok_btn).performClick();
		Screens.until("phone changed", () -> change.isFinishing());
		SignUpTest.returns(mine, asked, change);
		Screens.await(mine, "13900000055");

		UserManager.getInstance().logout(app);
		SignUpTest.signedIn(app, "13900000055");
		assertEquals("雨天看海", UserManager.getInstance().getNickName());
	}
}
