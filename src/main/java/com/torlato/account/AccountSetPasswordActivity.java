/*
 * Sets a password for a new account and registers it. onCreate loads the layout, reads the
 * serialized "userInfo" extra and registers this activity as a LoginManager token listener.
 * onDestroy removes it again. The submit button checks the password, stores it in userInfo and
 * calls register. The result arrives in onTokenResult, which clears the pending flag and either
 * returns to the caller or moves on to nickname setup.
 */
package com.torlato.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.torlato.movie.R;
import com.torlato.user.auth.LoginManager;
import com.torlato.user.auth.OnTokenListener;
import com.torlato.user.model.ResultInfo;
import com.torlato.user.model.UserInfo;
import com.torlato.utils.NetworkUtils;
import com.torlato.utils.UmengClickUtils;

public class AccountSetPasswordActivity extends BaseAccountActivity implements
		android.view.View.OnClickListener, OnTokenListener {

	/**
	 * Shared with subclasses. Each valid submit stores the entered password in it before sending.
	 */
	protected UserInfo userInfo;
	/**
	 * Set when a request is sent and cleared when its result arrives. Subclasses use it the same
	 * way.
	 */
	protected boolean requestInProgress;

	protected EditText passwordEdit;
	protected Button submitButton;

	/**
	 * Valid passwords are 6 to 18 characters and pass isValidPassword. For example "abc12" fails
	 * on length, and "abc 123" fails because a space is not allowed.
	 */
	private void submitPassword(String userPsw) {
		if (TextUtils.isEmpty(userPsw) || userPsw.length() < 6
				|| userPsw.length() > 18 || !isValidPassword(userPsw)) {
			Toast.makeText(getApplicationContext(), R.string.alter_pwd_hint,
					Toast.LENGTH_LONG).show();
			return;
		}
		userInfo.userPsw = userPsw;
		// requestInProgress blocks a second register call until onTokenResult clears it.
		if (!requestInProgress) {
			if (!NetworkUtils.isNetworkAvailable(getBaseContext())) {
				Toast.makeText(getApplicationContext(), R.string.network_failure,
						Toast.LENGTH_LONG).show();
				return;
			}
			showCheckBox();
			LoginManager.getInstance().register(getBaseContext(), userInfo);
			requestInProgress = true;
		}
	}

	private void initViews() {
		submitButton = (Button) findViewById(R.id.submit_btn);
		passwordEdit = (EditText) findViewById(R.id.password_edit);
		submitButton.setOnClickListener(this);
		// Called through an overridable method so subclasses can change the title.
		initTitle();
		passwordEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Typing or pasting past 18 characters cuts the text back to 18. It puts the
				// cursor at the end and shows the password-rule hint. The setText call fires this
				// watcher again with exactly 18 characters, which does nothing.
				if (s.toString().length() > 18) {
					passwordEdit.setText(s.toString().subSequence(0, 18));
					passwordEdit.setSelection(18);
					Toast.makeText(getApplicationContext(),
							R.string.alter_pwd_hint, Toast.LENGTH_LONG)
							.show();
				}
			}
		});
	}

	protected void initTitle() {
		setTitleBarText("",
				getResources().getString(R.string.create_password), "");
		setTitleDrawable();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_password);
		initTitleBar(this);
		initViews();
		// Read after initViews, so the views are built even when the extra is missing and the
		// screen then closes.
		userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
		if (userInfo == null) {
			finish();
		}
		requestInProgress = false;
		// Must be paired with removeTokenListener in onDestroy, which keeps LoginManager from
		// calling back into a destroyed activity.
		LoginManager.getInstance().addOnTokenListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LoginManager.getInstance().removeTokenListener(this);
	}

	/**
	 * The pattern allows only ASCII digits, ASCII letters and ASCII punctuation (Java's
	 * \p{Punct}). Spaces, other whitespace and non-ASCII characters are rejected.
	 */
	protected boolean isValidPassword(String userPsw) {
		boolean valid = false;
		if (!TextUtils.isEmpty(userPsw)) {
			valid = userPsw.matches("^[\\d\\p{Punct}a-zA-Z]*$");
		}
		return valid;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("AccountSetPasswordActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("AccountSetPasswordActivity");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			submitPassword(passwordEdit.getText().toString());
			break;
		default:
			break;
		}
	}

	@Override
	public void onTokenResult(ResultInfo info) {
		requestInProgress = false;
		showTitle();
		if (info != null) {
			if (info.errCode == 0) {
				// With the "bind_phone" extra the caller just receives RESULT_OK. Otherwise the
				// same userInfo, now holding the password, is passed to the nickname screen.
				if (getIntent().getBooleanExtra("bind_phone", false)) {
					setResult(RESULT_OK);
				} else {
					Intent intent = new Intent(this,
							AccountRegisterFinishActivity.class);
					intent.putExtra("userInfo", userInfo);
					startActivity(intent);
				}
				UmengClickUtils.onEvent("registerSuccess");
				finish();
			} else {
				UmengClickUtils.onEvent("registerFailed");
				Toast.makeText(getApplicationContext(), info.errMsg,
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(getApplicationContext(), R.string.request_failed,
					Toast.LENGTH_LONG).show();
		}
	}
}
