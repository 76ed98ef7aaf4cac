/*
 * Base screen for a phone-number flow. It checks the entered number, gets an image captcha,
 * requests an SMS code and then checks that code, and it leaves each outcome to abstract hooks in
 * subclasses. Taps and the keyboard's done key call the LoginManager singleton, whose three result
 * listeners are registered in onCreate and cleared in onDestroy. Listener results and the
 * background captcha-cookie fetches reach the views through the handler, keyed by the message's
 * what. The captcha cookie and the typed captcha travel through the static XKApplication.deviceId
 * and XKApplication.channel fields, and userInfo carries the phone, code and captcha action into
 * the requests.
 */
package com.torlato.account;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.torlato.R;
import com.torlato.application.XKApplication;
import com.torlato.user.auth.LoginManager;
import com.torlato.user.auth.OnPasswordListener;
import com.torlato.user.auth.OnPhoneBindListener;
import com.torlato.user.auth.OnRegisterListener;
import com.torlato.user.model.ResultInfo;
import com.torlato.user.model.UserInfo;
import com.torlato.utils.CaptchaCookies;
import com.torlato.utils.ClickStatUtils;
import com.torlato.utils.NetworkUtils;
import com.torlato.utils.TimeUtils;
import com.torlato.utils.ToastUtils;
import com.torlato.widget.CaptchaDialog;
import com.torlato.widget.CaptchaListener;
import com.torlato.widget.SendVerifyCodeButton;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractSendVerifyActivity extends BaseAccountActivity implements View.OnClickListener,
		TextWatcher {
	protected SendVerifyCodeButton sendCodeButton;
	protected EditText phoneEdit;
	protected EditText codeEdit;
	protected TextView agreementText;
	protected TextView tipText;
	protected Button registerButton;
	protected View rootView;
	/**
	 * Created in onCreate; it collects the phone from a send-code or register tap, the typed code,
	 * and the subclass's captcha action, and is handed to the LoginManager calls.
	 */
	protected UserInfo userInfo;

	public CaptchaDialog verifyDialog = null;

	/**
	 * Runs on the thread that built the activity, so the LoginManager listeners and the captcha
	 * threads post here to touch views; every branch except the cookie one first checks
	 * isFinishing, so a closing screen is left alone.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case RegisterManager.REQUEST_CAPTCHA_SUCCESS:
				if (!isFinishing()) {
					if (verifyDialog != null) {
						verifyDialog.dismiss();
					}

					requestVerifyCode();
				}
				break;
			case RegisterManager.REQUEST_CAPTCHA_ERROR:
				if (!isFinishing() && verifyDialog != null) {
					verifyDialog.errorView.setVisibility(View.VISIBLE);
					String errorMsg = getResources().getString(R.string.request_captcha_error_hint);
					// An empty resource string falls back to a fixed text, so the dialog never
					// shows a blank error.
					if (TextUtils.isEmpty(errorMsg)) {
						errorMsg = "未知错误";
					}
					verifyDialog.showError(errorMsg);
				}

				break;

			case RegisterManager.REQUEST_VERIFY_CODE_SUCCESS:
				if (!isFinishing()) {
					if (verifyDialog != null && verifyDialog.isShowing()) {
						// Its dismissal would report a cancel and reset the button that now counts
						// down; showSendCodeDialog sets the listener again.
						verifyDialog.setListener(null);
						verifyDialog.dismiss();
					}
					onSendCodeStart();
					// The code field is cleared and focused for the new code, and the resend
					// countdown starts (after the clearing, whose text watcher enables the button).
					codeEdit.setText("");
					codeEdit.requestFocus();
					sendCodeButton.restart();
					Toast.makeText(AbstractSendVerifyActivity.this, R.string.get_verify_code_success_hint,
							Toast.LENGTH_LONG).show();
				}
				break;

			case RegisterManager.REQUEST_VERIFY_CODE_FAILED:
				if (!isFinishing() && verifyDialog != null) {
					verifyDialog.errorView.setVisibility(View.VISIBLE);
					// msg.obj is always the map built by the phone-bind listener on an error,
					// holding "msg" and "code".
					Map<String, Object> result = (Map<String, Object>) msg.obj;
					verifyDialog.showError((String) result.get("msg"));
				}
				break;

			case 1:
				// what 1 carries the captcha cookie, which is sent with the SMS request as its key.
				XKApplication.deviceId = (String) msg.obj;
				verifyDialog.loadCaptcha(buildCaptchaUrl());
				break;

			default:
				break;
			}
		}
	};

	public AbstractSendVerifyActivity() {
		super();
	}

	/**
	 * Accepts only an entry of exactly 11 characters, so a 10-character number shows the
	 * invalid-number toast and sends nothing. onSendCodeStart runs before the network check, so
	 * the subclass hook fires even when offline; checkPhone answers through the password listener.
	 */
	private void onSendCodeClicked() {
		String phone = phoneEdit.getText().toString();
		if (TextUtils.isEmpty(phone) || phone.length() != 11) {
			Toast.makeText(this, R.string.phone_number_invalid_hint, Toast.LENGTH_SHORT).show();
			return;
		}

		onSendCodeStart();
		userInfo.userPhone = phone;
		if (NetworkUtils.isNetworkAvailable(this)) {
			showProgress(getString(R.string.request_verify_code_loading_hint));
			LoginManager.getInstance().checkPhone(this, phone);
		} else {
			Toast.makeText(this, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Package-visible and final so the keyboard listeners can share it. It checks the phone first
	 * and then the code, and toasts only for the first empty field; with both present and a
	 * network, checkCaptcha answers through the register listener.
	 */
	final void onRegisterClicked() {
		String phone = phoneEdit.getText().toString();
		String captcha = codeEdit.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, R.string.phone_number_empty_hint, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(captcha)) {
			Toast.makeText(this, R.string.verify_code_empty_hint, Toast.LENGTH_SHORT).show();
		} else {
			userInfo.userPhone = phone;
			userInfo.captcha = captcha;
			if (NetworkUtils.isNetworkAvailable(this)) {
				showProgress(getString(R.string.register_loading_hint));
				LoginManager.getInstance().checkCaptcha(this, userInfo);
			} else {
				Toast.makeText(this, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Shared failure path: it restores the title, records a register click with status "0" and the
	 * message, and toasts the message.
	 */
	private void onRegisterError(String errorMsg) {
		showTitle();
		ClickStatUtils.uploadClick("register", "0", errorMsg);
		Toast.makeText(AbstractSendVerifyActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Must run after setContentView, since every view is looked up here; both fields share this
	 * activity as text watcher, and the LoginManager listeners are registered last.
	 */
	private void initViews() {
		rootView = findViewById(R.id.root);
		phoneEdit = findViewById(R.id.phone);
		phoneEdit.addTextChangedListener(this);
		codeEdit = findViewById(R.id.code);
		codeEdit.addTextChangedListener(this);
		tipText = findViewById(R.id.tip);
		codeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					// Done only registers when afterTextChanged has enabled the button, but the
					// action is reported as handled either way.
					if (registerButton.isEnabled()) {
						onRegisterClicked();
					}
					return true;
				}
				return false;
			}
		});
		sendCodeButton = findViewById(R.id.send_code);
		registerButton = findViewById(R.id.register);
		agreementText = findViewById(R.id.agreement);
		agreementText.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		agreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		agreementText.getPaint().setAntiAlias(true);
		registerListeners();
	}

	/**
	 * Gives LoginManager one listener for each request type; onDestroy sets all three back to
	 * null.
	 */
	private void registerListeners() {
		LoginManager.getInstance().setPhoneBindListener(new OnPhoneBindListener() {

			@Override
			public void onResult(ResultInfo result) {
				// A null result from the SMS request is dropped without updating the dialog.
				if (result == null) {
					return;
				}
				if (result.errCode == 0) {
					handler.sendEmptyMessage(RegisterManager.REQUEST_VERIFY_CODE_SUCCESS);
				} else {
					// Failures go to the handler as a map so the dialog's error view can show
					// errMsg on the handler's thread.
					Map<String, Object> data = new HashMap<String, Object>();
					data.put("msg", result.errMsg);
					data.put("code", result.errCode);
					handler.sendMessage(handler.obtainMessage(RegisterManager.REQUEST_VERIFY_CODE_FAILED, data));
				}
			}
		});

		// The code check that ends the flow: success goes on to the subclass's next step.
		LoginManager.getInstance().setRegisterListener(new OnRegisterListener() {

			@Override
			public void onResult(ResultInfo result) {
				showTitle();
				if (result != null && result.errCode == 0) {
					ClickStatUtils.uploadClick("register", "1", result.errMsg);
					onRegisterFailedUi();
				} else {
					// A null result or an empty message falls back to a string resource.
					onRegisterError(result == null || TextUtils.isEmpty(result.errMsg)
							? getString(R.string.string_7f06005a) : result.errMsg);
				}
			}
		});

		// The phone check: 0 means the number is not registered yet and 1007 that it is.
		LoginManager.getInstance().setPasswordListener(new OnPasswordListener() {

			@Override
			public void onResult(ResultInfo result) {
				if (result == null) {
					onRegisterError(getString(R.string.txt_network_error));
				} else if (result.errCode == 0) {
					onRegisterStart();
				} else if (result.errCode == 1007) {
					onRegisterSuccess();
				} else {
					onRegisterError(result.errMsg);
				}
			}
		});
	}

	/**
	 * The current time as a query parameter makes each captcha URL differ from the last, so a
	 * refresh requests a new address.
	 */
	private String buildCaptchaUrl() {
		return "http://app.videoapp.example/captcha?t=" + TimeUtils.now();
	}

	/**
	 * Both fields share this watcher. Send-code is enabled when the phone is non-empty, and
	 * register only when phone and code are both non-empty; typing a phone with an empty code
	 * enables send-code alone.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (TextUtils.isEmpty(phoneEdit.getText())) {
			sendCodeButton.setEnabled(false);
		} else {
			sendCodeButton.setEnabled(true);
		}
		if (TextUtils.isEmpty(phoneEdit.getText()) || TextUtils.isEmpty(codeEdit.getText())) {
			registerButton.setEnabled(false);
		} else {
			registerButton.setEnabled(true);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/**
	 * Called before a send-code request goes out, and again when the SMS code has been sent.
	 */
	protected abstract void onSendCodeStart();

	/**
	 * Called from the phone check when it returns errCode 0.
	 */
	protected abstract void onRegisterStart();

	/**
	 * Called from the phone check when it returns errCode 1007.
	 */
	protected abstract void onRegisterSuccess();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_code:
			onSendCodeClicked();
			break;
		case R.id.register:
			onRegisterClicked();
			break;

		default:
			break;
		}
	}

	/**
	 * Order matters: userInfo and verifyDialog must exist before initViews registers the listeners
	 * that use them, and getCaptchaAction supplies the action sent with every SMS request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_sendverify2);
		initTitleBar(this);

		userInfo = new UserInfo();
		verifyDialog = new CaptchaDialog(this);
		userInfo.captchaAction = getCaptchaAction();

		initViews();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LoginManager.getInstance().setPasswordListener(null);
		LoginManager.getInstance().setPhoneBindListener(null);
		LoginManager.getInstance().setRegisterListener(null);
	}

	/**
	 * onPageStart in onResume and onPageEnd here use the same page name, so each visit is recorded
	 * as a pair.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("AccountSendVerifyActivity");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("AccountSendVerifyActivity");
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * Called from the register listener when the code check returns errCode 0.
	 */
	protected abstract void onRegisterFailedUi();

	/**
	 * Read once in onCreate into userInfo.captchaAction, which requestVerifyCode sends with the
	 * phone.
	 */
	protected abstract String getCaptchaAction();

	/**
	 * Shows the captcha dialog and disables the send button, which comes back through onCancel's
	 * resetState or through the countdown started on a successful SMS request. The first cookie
	 * fetch runs on a new thread and reaches the handler as what 1, which loads the image.
	 */
	protected void showSendCodeDialog() {
		if (verifyDialog == null) {
			verifyDialog = new CaptchaDialog(this);
			if (verifyDialog.errorView != null) {
				verifyDialog.errorView.setText("");
			}
		}
		new Thread() {
			public void run() {
				// The cookie is fetched off the main thread, and the handler applies it.
				handler.sendMessage(handler.obtainMessage(1, CaptchaCookies.getCaptchaCookie(buildCaptchaUrl())));
			}
		}.start();
		// The listener is set again on every call, because the SMS success branch clears it before
		// dismissing.
		verifyDialog.setListener(new CaptchaListener() {

			@Override
			public void onRefresh() {
				// A refresh fetches a new cookie the same way, and the handler then loads a new
				// captcha image.
				new Thread() {
					public void run() {
						handler.sendMessage(handler.obtainMessage(1, CaptchaCookies.getCaptchaCookie(buildCaptchaUrl())));
					}
				}.start();
			}

			@Override
			public void onSubmit() {
				// The typed captcha goes with the SMS request.
				XKApplication.channel = verifyDialog.getInputText();
				requestVerifyCode();
			}

			@Override
			public void onCancel() {
				// Clearing the input and resetting the send button lets the user start over with a
				// new tap.
				if (verifyDialog != null) {
					verifyDialog.dismiss();
					verifyDialog.inputView.setText("");
					sendCodeButton.resetState();
				}
			}
		});

		verifyDialog.show();
		sendCodeButton.disable();
	}

	/**
	 * Sends the phone and captcha action held in userInfo; the answer comes back through the
	 * phone-bind listener. Called on captcha submit and on REQUEST_CAPTCHA_SUCCESS.
	 */
	protected void requestVerifyCode() {
		LoginManager.getInstance().requestVerifyCode(this, userInfo.userPhone, userInfo.captchaAction);
	}

	/**
	 * A keyboard action listener for which the IME's done acts as the register tap.
	 */
	static class RegisterOnDoneListener implements TextView.OnEditorActionListener {
		final AbstractSendVerifyActivity activity;

		RegisterOnDoneListener(AbstractSendVerifyActivity activity) {
			this.activity = activity;
		}

		public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
			// Pressing done on the keyboard acts as the register tap.
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				this.activity.onRegisterClicked();
				return true;
			}
			return false;
		}
	}
}
