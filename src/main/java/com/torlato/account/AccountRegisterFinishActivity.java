/*
 * Collects and submits a nickname after registration. onCreate requires a serialized "userInfo"
 * extra, builds the views and fetches a random nickname straight away. The random nickname comes
 * back through OnRequestReturn and fills the edit box. The submit button validates the text and
 * sends it through the LoginManager singleton. The info listener installed just before that call
 * closes this screen and refreshes the user's info when the result has error code zero.
 */
package com.torlato.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.RandomNickRequest;
import com.torlato.httprequest.ResponseCallback;
import com.torlato.manager.UserManager;
import com.torlato.movie.R;
import com.torlato.user.auth.LoginManager;
import com.torlato.user.auth.OnInfoListener;
import com.torlato.user.model.ResultInfo;
import com.torlato.user.model.UserInfo;
import com.torlato.utils.NetworkUtils;
import com.torlato.utils.UmengClickUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountRegisterFinishActivity extends BaseAccountActivity implements
		android.view.View.OnClickListener, ResponseCallback {

	/**
	 * Passed in through the intent; only its phone number is used here, to fill the hint text.
	 */
	private UserInfo userInfo;

	private TextView phoneHint;

	EditText nicknameEdit;
	private Button submitButton;
	private Button randomNicknameButton;

	/**
	 * Rejects bad input before installing the result listener. The listener is set before the
	 * network check, so when the network is down it is left installed without any request being
	 * sent.
	 */
	private void submitNickname(String userName) {
		if (TextUtils.isEmpty(userName) || !isValidNickname(userName)) {
			Toast.makeText(getApplicationContext(), R.string.nickname_warning,
					Toast.LENGTH_LONG).show();
			return;
		}
		LoginManager.getInstance().setInfoListener(new OnInfoListener() {

			@Override
			public void onResult(ResultInfo info) {
				// Dismisses the loading dialog that showCheckBox opened before the result is
				// handled.
				showTitle();
				if (info != null) {
					if (info.errCode == 0) {
						finish();
						UserManager.getInstance().requestUserInfo2();
					} else {
						Toast.makeText(getApplicationContext(), info.errMsg,
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							R.string.request_failed, Toast.LENGTH_LONG).show();
				}
			}
		});
		if (!NetworkUtils.isNetworkAvailable(getBaseContext())) {
			Toast.makeText(getApplicationContext(), R.string.network_failure,
					Toast.LENGTH_LONG).show();
			return;
		}
		LoginManager.getInstance().updateNickname(getBaseContext(), userName);
		// The dialog stays open until onResult calls showTitle.
		showCheckBox();
	}

	/**
	 * Accepts 2 to 15 characters that are not all whitespace. For example "  " (two spaces)
	 * matches ^\s*$ and is rejected, and "ab" is accepted. The edit box allows up to 18
	 * characters, so 16 to 18 characters can be typed but are refused here.
	 */
	private boolean isValidNickname(String userName) {
		boolean valid = false;
		if (userName.length() <= 15 && userName.length() >= 2) {
			Pattern p = Pattern.compile("^\\s*$");
			Matcher m = p.matcher(userName);
			if (!m.find()) {
				valid = true;
			}
		}
		return valid;
	}

	private void initViews() {
		nicknameEdit = (EditText) findViewById(R.id.nickname_edit);
		submitButton = (Button) findViewById(R.id.submit_btn);
		phoneHint = (TextView) findViewById(R.id.phone_hint);
		randomNicknameButton = (Button) findViewById(R.id.random_nkname);
		// An empty phone number still formats the hint, with an empty string in place of the
		// number.
		if (TextUtils.isEmpty(userInfo.userPhone)) {
			phoneHint.setText(getString(R.string.validate_phone_hint, ""));
		} else {
			phoneHint.setText(getString(R.string.validate_phone_hint,
					userInfo.userPhone));
		}
		submitButton.setOnClickListener(this);
		randomNicknameButton.setOnClickListener(this);
		setTitle(getString(R.string.module_register));
		nicknameEdit.addTextChangedListener(new TextWatcher() {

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
				if (s == null || TextUtils.isEmpty(s.toString())) {
					return;
				}
				int length = s.toString().length();
				// Keeps the cursor at the end of the text, including after a random nickname is
				// set.
				nicknameEdit.setSelection(length);
				if (length > 18) {
					// setText fires this watcher again with 18 characters, which then only moves
					// the cursor. For example, pasting 20 characters leaves the first 18.
					nicknameEdit.setText(s.toString().subSequence(0, 18));
				}
			}
		});
	}

	/**
	 * A non-null randomNicknameTask means a request is still in flight, so repeated taps are
	 * ignored until OnRequestReturn clears it.
	 */
	private void requestRandomNickname() {
		if (randomNicknameTask != null) {
			return;
		}

		if (!NetworkUtils.isNetworkAvailable(getBaseContext())) {
			Toast.makeText(getApplicationContext(), R.string.network_failure,
					Toast.LENGTH_LONG).show();
			return;
		}
		UmengClickUtils.onEvent("ClickNicknameExchange");
		randomNicknameTask = new RandomNickRequest();
		randomNicknameTask.setCallback(this);
		randomNicknameTask.executeSafely();
	}

	/**
	 * Non-null only between executeSafely and the matching OnRequestReturn.
	 */
	private RandomNickRequest randomNicknameTask;

	@Override
	public void OnRequestReturn(BaseHttpRequest request, Object output) {
		if (request instanceof RandomNickRequest) {
			// Null, non-string or empty output leaves the current text unchanged, but the task is
			// still cleared below so the button works again.
			if (output instanceof String && !TextUtils.isEmpty((String) output)) {
				nicknameEdit.setText((String) output);
			}
			randomNicknameTask.setCallback(null);
			randomNicknameTask = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			submitNickname(nicknameEdit.getText().toString());
			break;
		case R.id.random_nkname:
			requestRandomNickname();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_nickname);
		initTitleBar(this);
		userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
		if (userInfo == null) {
			finish();
		} else {
			initViews();
			// Fills the nickname box as soon as the screen opens, so the user starts with a
			// suggestion.
			requestRandomNickname();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("AccountRegisterFinishActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("AccountRegisterFinishActivity");
	}
}
