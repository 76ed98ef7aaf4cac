/*
 * Reuses the set-password screen to change or reset a password, sending it as a password update
 * instead of a registration. The button handler checks the text and sends the update through
 * LoginManager. The user-update listener then decides where to go. If the caller set
 * EXTRA_CHANGE_PASSWORD, it returns RESULT_OK to the caller. Otherwise it shows a success message
 * and opens the login screen with the user's phone number.
 */
package com.torlato.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.torlato.movie.R;
import com.torlato.user.auth.LoginManager;
import com.torlato.user.auth.OnUserUpdateListener;
import com.torlato.user.model.ResultInfo;
import com.torlato.utils.NetworkUtils;

public class AccountSetNewPwdActivity extends AccountSetPasswordActivity {
	/**
	 * Boolean intent extra key. When true, success only reports RESULT_OK to the caller instead of
	 * going to login.
	 */
	public static String EXTRA_CHANGE_PASSWORD = "change_password";

	/**
	 * Uses the same rule as the parent: 6 to 18 characters, all of them ASCII letters, digits or
	 * punctuation. The parent's private method of the same name is not reachable here, so onClick
	 * sends submit clicks to this copy.
	 */
	private void submitPassword(String userPsw) {
		if (TextUtils.isEmpty(userPsw) || userPsw.length() < 6
				|| userPsw.length() > 18 || !isValidPassword(userPsw)) {
			Toast.makeText(getApplicationContext(), R.string.alter_pwd_hint,
					Toast.LENGTH_LONG).show();
			return;
		}
		userInfo.userPsw = userPsw;
		// While a request is pending, the new password is still stored in userInfo, but no second
		// request is sent.
		if (!requestInProgress) {
			if (NetworkUtils.isNetworkAvailable(getBaseContext())) {
				showCheckBox();
				LoginManager.getInstance().updatePassword(getBaseContext(),
						userInfo);
				requestInProgress = true;
			} else {
				Toast.makeText(getApplicationContext(), R.string.network_failure,
						Toast.LENGTH_LONG).show();
			}
		}
		LoginManager.getInstance().setUserUpdateListener(
				new OnUserUpdateListener() {

					@Override
					public void onResult(ResultInfo info) {
						showTitle();
						requestInProgress = false;
						if (info != null) {
							if (info.errCode == 0) {
								if (getIntent().getBooleanExtra(
										EXTRA_CHANGE_PASSWORD, false)) {
									setResult(RESULT_OK);
								} else {
									Toast.makeText(getApplicationContext(),
											getString(R.string.modify_success),
											Toast.LENGTH_LONG).show();
									jumpToLogin(userInfo.userPhone);
								}
								finish();
							} else {
								Toast.makeText(getApplicationContext(),
										info.errMsg, Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(getApplicationContext(),
									R.string.request_failed, Toast.LENGTH_LONG)
									.show();
						}
					}
				});
	}

	@Override
	protected void initTitle() {
		setTitleBarRes(R.string.empty, 2131099752,
				R.string.empty);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, which has already found submitButton in the shared layout.
		submitButton.setText(getString(R.string.enter));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("AccountSetNewPwdActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("AccountSetNewPwdActivity");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			submitPassword(passwordEdit.getText().toString());
			break;
		default:
			// Other views fall through to the parent, which ignores them.
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
