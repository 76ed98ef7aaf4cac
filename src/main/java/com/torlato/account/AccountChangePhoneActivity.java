/*
 * Runs a two-stage phone-number change. First the user proves they own the current number with a
 * captcha, then they enter and verify a new one. The isChangingNewPhone flag selects the stage,
 * and showOldPhone and switchToNewPhone reset the shared views between stages. The send-code and
 * submit buttons start requests on the LoginManager singleton. Results come back through four
 * listeners set in initViews: this activity as phone-bind listener, plus anonymous register,
 * captcha and password listeners. oldUser carries the first stage's captcha into the final
 * changePhone call alongside newUser.
 */
package com.torlato.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.torlato.manager.UserManager;
import com.torlato.user.auth.LoginManager;
import com.torlato.user.auth.OnCaptchaListener;
import com.torlato.user.auth.OnPasswordListener;
import com.torlato.user.auth.OnPhoneBindListener;
import com.torlato.user.auth.OnRegisterListener;
import com.torlato.user.model.ResultInfo;
import com.torlato.user.model.UserInfo;
import com.torlato.utils.NetworkUtils;
import com.torlato.widget.SendVerifyCodeButton;

/**
 * 更换绑定手机号码界面
 *
 */
public class AccountChangePhoneActivity extends BaseAccountActivity implements View.OnClickListener,
        OnPhoneBindListener {

    /**
     * phoneInput serves both stages: first it is disabled and shows the masked current number,
     * then it becomes editable for the new number.
     */
    private EditText phoneInput, captchaInput;
    private TextView tipView;
    SendVerifyCodeButton sendCodeButton;
    private Button submitButton;

    /**
     * False while the current number is being verified and true once the new-number stage is
     * shown; click, submit, back-key and close handling all branch on it.
     */
    boolean isChangingNewPhone;
    /**
     * Built in initViews and not cleared by either stage switch, so the captcha stored during the
     * first stage is still present when changePhone sends it.
     */
    private UserInfo oldUser;
    UserInfo newUser;

    /**
     * Must run after setContentView because it looks up views; it also sets this screen's
     * callbacks on the LoginManager singleton.
     */
    private void initViews() {
        setTitle(R.string.account_change_phone_title);
        oldUser = new UserInfo();
        newUser = new UserInfo();
        tipView = (TextView) findViewById(R.id.account_change_phone_old_number_tv);
        phoneInput = (EditText) findViewById(R.id.account_register_num_et);
        captchaInput = (EditText) findViewById(R.id.account_register_captcha_et);
        sendCodeButton = (SendVerifyCodeButton) findViewById(R.id.account_change_phone_btn);
        submitButton = (Button) findViewById(R.id.account_void_pwd_ok_btn);

        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        showOldPhone();
        LoginManager.getInstance().setPhoneBindListener(this);
        // Success moves the screen to the new-number stage. Failure shows the server message, or
        // the generic login-failed text when the result is null or its message is empty.
        LoginManager.getInstance().setRegisterListener(new OnRegisterListener() {

            @Override
            public void onResult(ResultInfo result) {
                String tip = getString(R.string.txt_login_failed);
                if (null != result) {
                    if (result.errCode == 0) {
                        showTitle();
                        switchToNewPhone();
                        return;
                    } else {
                        showTitle();
                        if (!TextUtils.isEmpty(result.errMsg)) {
                            tip = result.errMsg;
                        }
                    }
                }
                showTitle();
                Toast.makeText(AccountChangePhoneActivity.this, tip, Toast.LENGTH_SHORT).show();
            }
        });
        // Success ends the whole flow: the cached user gets the new number, a user-info refresh is
        // requested, and the screen closes with RESULT_OK. A null result only calls showTitle.
        LoginManager.getInstance().setCaptchaListener(new OnCaptchaListener() {

            @Override
            public void onResult(ResultInfo result) {
                showTitle();
                if (null != result) {
                    if (result.errCode == 0) {
                        UserManager.getInstance().getUserInfo().userPhone = newUser.userPhone;
                        UserManager.getInstance().requestUserInfo2();
                        setResult(RESULT_OK);
                        finish();
                        return;
                    } else {
                        Toast.makeText(AccountChangePhoneActivity.this, result.errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // A null result is ignored, without even calling showTitle. Code 1007 is reported as
        // number-already-registered, and any other failure shows the server message.
        LoginManager.getInstance().setPasswordListener(new OnPasswordListener() {

            @Override
            public void onResult(ResultInfo result) {
                if (null != result) {
                    if (result.errCode == 0) {
                        // Disabled before the request so it cannot be sent twice.
                        // The phone-bind onResult enables it again or restarts it.
                        sendCodeButton.disable();
                        // The captcha for the new number is requested only after a zero code here,
                        // using the action that onClick stored in newUser.
                        LoginManager.getInstance().requestCaptcha(getApplicationContext(), newUser.userPhone,
                                newUser.captchaAction);
                    } else if (result.errCode == 1007) {
                        showTitle();
                        Toast.makeText(getApplicationContext(), R.string.txt_phone_number_already_register,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        showTitle();
                        Toast.makeText(getApplicationContext(), result.errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Puts the views back into the first stage; called at startup and when back or close leaves
     * the second stage. The current number is read from UserManager rather than from the input, so
     * the masked text is only shown and never sent.
     */
    private void showOldPhone() {
        setTitle(R.string.account_change_phone_title);
        tipView.setText(R.string.account_change_phone_old_number_tip);
        phoneInput.setHint(R.string.txt_hint_old_phone);
        submitButton.setText(R.string.dialog_btn_next);
        captchaInput.setText("");
        sendCodeButton.resetState();
        phoneInput.setEnabled(false);
        String number = UserManager.getInstance().getUserPhone();
        // substring(0, length - re.length()) is always substring(0, 3). Numbers longer than 7
        // characters keep their first three characters and everything from index 7, with four
        // asterisks between: 12345678901 becomes 123****8901. Empty or shorter numbers are shown
        // unmasked.
        if (!TextUtils.isEmpty(number) && number.length() > 7) {
            String re = number.substring(3);
            phoneInput.setText(number.substring(0, number.length() - re.length()) + "****" + number.substring(7));
        } else {
            phoneInput.setText(number);
        }
        isChangingNewPhone = false;
    }

    /**
     * Clears both inputs and resets the countdown button so that no code from the first stage
     * carries over to the new number.
     */
    final void switchToNewPhone() {
        setTitle(R.string.account_bind_phone_title);
        phoneInput.setText("");
        captchaInput.setText("");
        phoneInput.setEnabled(true);
        phoneInput.setFocusable(true);
        phoneInput.requestFocus();

        tipView.setText(R.string.account_change_phone_new_number_tip);
        phoneInput.setHint(R.string.txt_hint_new_phone);
        submitButton.setText(R.string.txt_submit);
        sendCodeButton.resetState();
        isChangingNewPhone = true;
    }

    /**
     * Checks both fields and the network before sending anything. In the second stage the typed
     * number and captcha go into newUser, and changePhone sends the old and new users together. In
     * the first stage checkCaptcha verifies the code against the stored current number.
     */
    private void submit() {
        String phone = phoneInput.getText().toString();
        String captcha = captchaInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, R.string.txt_phone_number_cannot_be_empty, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(captcha)) {
            Toast.makeText(this, R.string.txt_captcha_cannot_be_empty, Toast.LENGTH_SHORT).show();
        } else if (NetworkUtils.isNetworkAvailable(this)) {
            if (isChangingNewPhone) {
                newUser.userPhone = phone;
                newUser.captcha = captcha;
                showProgress(getString(R.string.txt_setting_binding_info));
                LoginManager.getInstance().changePhone(getApplicationContext(), oldUser, newUser);
            } else {
                oldUser.userPhone = UserManager.getInstance().getUserPhone();
                oldUser.captcha = captcha;
                showProgress(getString(R.string.txt_verifying));
                LoginManager.getInstance().checkCaptcha(this, oldUser);
            }
        } else {
            Toast.makeText(this, R.string.err_network_unavailable, Toast.LENGTH_SHORT).show();
        }
    }

    // ----------------------------------------------------
    // OnPhoneBindListener
    // ----------------------------------------------------
    @Override
    public void onResult(ResultInfo result) {
        // Reports whether a captcha send succeeded. Success restarts the button's countdown.
        // Failure re-enables the button and shows the server message, or the generic send-failed
        // text when the result is null.
        showTitle();
        String tip = getString(R.string.txt_verify_send_failed);
        boolean isSuccess = false;
        if (null != result) {
            if (result.errCode == 0) {
                isSuccess = true;
            } else {
                tip = result.errMsg;
            }
        }
        if (!isSuccess) {
            Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
            sendCodeButton.enable();
        } else {
            sendCodeButton.restart();
        }
    }

    @Override
    public void closeActivity() {
        // In the second stage, closing goes back to the old-number stage; only from the first
        // stage is the screen actually closed.
        if (isChangingNewPhone) {
            showOldPhone();
        } else {
            super.closeActivity();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.account_change_phone_btn) {
            String newPhone = phoneInput.getText().toString();
            boolean isValid = false;
            // The only format check is a length of exactly 11. In the first stage this checks the
            // masked text, and 3 + 4 + 4 characters of an 11-digit number still make 11, so it
            // passes.
            if (!TextUtils.isEmpty(newPhone)) {
                if (newPhone.length() == 11) {
                    isValid = true;
                }
            }
            if (!isValid) {
                Toast.makeText(this, R.string.txt_phone_number_invalid, Toast.LENGTH_SHORT).show();
            } else {
                if (NetworkUtils.isNetworkAvailable(this)) {
                    showProgress(getString(R.string.txt_setting_requesting));
                    // First stage: the code goes to the stored current number with action
                    // upphoneold, and the button is disabled at once. Second stage: only
                    // requestCaptchaForNewPhone is called here; the actual requestCaptcha for the
                    // new number is issued from the password listener.
                    if (!isChangingNewPhone) {
                        oldUser.captchaAction = "upphoneold";
                        sendCodeButton.disable();
                        oldUser.userPhone = UserManager.getInstance().getUserPhone();
                        LoginManager.getInstance().requestCaptcha(getApplicationContext(), oldUser.userPhone,
                                oldUser.captchaAction);
                    } else {
                        newUser.captchaAction = "upphonenew";
                        newUser.userPhone = newPhone;
                        LoginManager.getInstance().requestCaptchaForNewPhone(this, newUser.userPhone);
                    }
                } else {
                    Toast.makeText(this, R.string.err_network_unavailable, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (id == R.id.account_void_pwd_ok_btn) {
            submit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_change_phone);
        initTitleBar(this);
        // With no stored phone there is nothing to change, so the screen asks to finish.
        if (TextUtils.isEmpty(UserManager.getInstance().getUserPhone())) {
            finish();
        }
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In the second stage, back returns to the first stage and consumes the key; otherwise the
        // default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isChangingNewPhone) {
                showOldPhone();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Umeng page timing, paired with the onPageStart call in onResume.
        MobclickAgent.onPageEnd("AccountChangePhoneActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AccountChangePhoneActivity");
        MobclickAgent.onResume(this);
    }
}
