/*
 * Signs a user in by phone and password, or through one of four third-party buttons, all via the
 * LoginManager singleton. The activity adds itself as a token listener when views are set up and
 * removes itself in onDestroy. onTokenResult closes the screen on success, offers registration
 * when the number is unknown, or shows the error. Outcomes are also reported to ClickStatUtils and
 * as Umeng events. Leaving by the back key or by close notifies UserManager of a logout.
 */
package com.torlato.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.torlato.manager.UserManager;
import com.torlato.user.auth.LoginManager;
import com.torlato.user.auth.OnTokenListener;
import com.torlato.user.model.ResultInfo;
import com.torlato.user.model.UserInfo;
import com.torlato.utils.ClickStatUtils;
import com.torlato.utils.NetworkUtils;
import com.torlato.utils.PhoneUtils;
import com.torlato.utils.UmengClickUtils;
import com.torlato.widget.LoadingDialog;
import com.torlato.widget.OnDialogButtonListener;

/**
 * 登陆界面
 *
 */
public class AccountLoginActivity extends BaseAccountActivity implements View.OnClickListener, OnTokenListener {

    private EditText phoneInput, passwordInput;
    /**
     * Created on first need, reused after that, and dismissed in onDestroy.
     */
    LoadingDialog registerDialog;
    protected boolean loginInProgress;

    private void initViews() {
        phoneInput = (EditText) findViewById(R.id.account_login_num_et);
        passwordInput = (EditText) findViewById(R.id.account_login_psw_et);
        // The keyboard's done action on the password field submits the same way as the login
        // button.
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    login();
                    return true;
                }
                return false;
            }
        });

        findViewById(R.id.account_login_btn).setOnClickListener(this);
        findViewById(R.id.account_login_forget_psw).setOnClickListener(this);
        findViewById(R.id.account_login_register).setOnClickListener(this);
        findViewById(R.id.account_login_wechat).setOnClickListener(this);
        findViewById(R.id.account_login_qq).setOnClickListener(this);
        findViewById(R.id.account_login_sina).setOnClickListener(this);
        findViewById(R.id.account_login_360).setOnClickListener(this);
        // Paired with removeTokenListener in onDestroy.
        LoginManager.getInstance().addOnTokenListener(this);
        setTitleBarRes(R.string.empty, R.string.txt_login, R.string.txt_register);
        // A phone passed in the login_phone extra prefills the number and moves focus to the
        // password field.
        String phone = getIntent().getStringExtra("login_phone");
        if (!TextUtils.isEmpty(phone)) {
            phoneInput.setText(phone);
            passwordInput.setFocusable(true);
            passwordInput.requestFocus();
        }
    }

    /**
     * Checks run in order and stop at the first failure: network, empty phone, a length of exactly
     * 11 plus PhoneUtils.isValidPhone, then empty password. Only when all pass is the event
     * counted, showCheckBox called and the request sent. The answer arrives in onTokenResult.
     */
    final void login() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.err_network_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }
        String phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, R.string.txt_login_phone_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (phone.length() != 11 || !PhoneUtils.isValidPhone(phone)) {
            Toast.makeText(this, R.string.txt_login_phone_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.txt_password_cannot_be_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        UmengClickUtils.onEvent("ClickTorlato_login");
        showCheckBox();
        // A fresh UserInfo carries only the phone and password for this request.
        UserInfo user = new UserInfo();
        user.userPhone = phone;
        user.userPsw = password;
        LoginManager.getInstance().loginWithPassword(this, user);
    }

    private void showRegisterDialog() {
        // Built once. Its title says the account does not exist, the positive button opens
        // registration, and cancel only dismisses.
        if (null == this.registerDialog) {
            registerDialog = new LoadingDialog(this);
            registerDialog.setPositiveText(getString(R.string.txt_get_verify));
            registerDialog.setTitleText(getString(R.string.txt_account_not_exist));
            registerDialog.setListener(new OnDialogButtonListener() {

                @Override
                public void onConfirm() {
                    registerDialog.dismiss();
                    startActivity(new Intent(AccountLoginActivity.this, AccountRegisterActivity.class));
                }

                @Override
                public void onCancel() {
                    registerDialog.dismiss();
                }
            });
        }
        this.registerDialog.show();
    }

    @Override
    public void onTokenResult(ResultInfo result) {
        // Code 0 closes the screen. Code 404 is treated as an unregistered number and opens the
        // register dialog. Any other code shows and uploads the server message, and a null result
        // is reported as a network error.
        showTitle();
        if (null != result) {
            // errCode -3 gets no feedback
            if (result.errCode == -3) {
                return;
            }
            if (result.errCode == 0) {
                UmengClickUtils.onEvent("TorlatoLoginSuccess");
                ClickStatUtils.uploadClick("login", "1", "成功");
                finish();
            } else if (result.errCode == 404) {
                ClickStatUtils.uploadClick("login", "0", "该手机号未注册");
                showRegisterDialog();
            } else {
                UmengClickUtils.onEvent("TorlatoLoginFailed");
                Toast.makeText(this, result.errMsg, Toast.LENGTH_SHORT).show();
                ClickStatUtils.uploadClick("login", "0", result.errMsg);
            }
        } else {
            Toast.makeText(this, R.string.txt_network_error, Toast.LENGTH_SHORT).show();
            ClickStatUtils.uploadClick("login", "0", "网络连接错误");
        }
    }

    @Override
    public void closeActivity() {
        // Closing from the title bar also notifies UserManager of a logout after the base close.
        super.closeActivity();
        UserManager.getInstance().notifyLogout();
    }

    @Override
    public void onClick(View v) {
        // Each third-party button checks the network first and then passes its own numeric
        // provider code to loginByThirdParty; each button also counts its own Umeng event.
        int id = v.getId();
        if (id == R.id.account_login_qq) {
            UmengClickUtils.onEvent("ClickQQ_login");
            if (!NetworkUtils.
                    isNetworkAvailable(this)) {
                Toast.makeText(this, R.string.err_network_unavailable, Toast.LENGTH_SHORT).show();
            } else {
                LoginManager.getInstance().loginByThirdParty(this, 1);
            }
        } else if (id == R.id.account_login_sina) {
            UmengClickUtils.onEvent("ClickSinaWeibo_login");
            if (!NetworkUtils.
                    isNetworkAvailable(this)) {
                Toast.makeText(this, R.string.err_network_unavailable, Toast.LENGTH_SHORT).show();
            } else {
                LoginManager.getInstance().loginByThirdParty(this, 6);
            }

        } else if (id == R.id.account_login_wechat) {
            UmengClickUtils.onEvent("ClickWechat_login");
            if (!NetworkUtils.isNetworkAvailable(this)) {
                Toast.makeText(this, R.string.err_network_unavailable, Toast.LENGTH_SHORT).show();
            } else {
                LoginManager.getInstance().loginByThirdParty(this, 3);
            }

        } else if (id == R.id.account_login_360) {
            UmengClickUtils.onEvent("Click360_login");
            if (!NetworkUtils.
                    isNetworkAvailable(this)) {
                Toast.makeText(this, R.string.err_network_unavailable, Toast.LENGTH_SHORT).show();
            } else {
                LoginManager.getInstance().loginByThirdParty(this, 2);
            }
        } else if (id == R.id.account_login_btn) {
            login();
        } else if (id == R.id.account_login_forget_psw) {
            UmengClickUtils.onEvent("ClickForgetPassword");
            startActivity(new Intent(this, AccountPswRecoveryActivity.class));

        } else if (id == R.id.account_login_register) {
            UmengClickUtils.onEvent("ClickTorlato_register");
            startActivity(new Intent(this, AccountRegisterActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and title bar must exist before initViews looks up views and sets the title
        // resources.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_login);
        initTitleBar(this);
        this.loginInProgress = false;
        initViews();
        UmengClickUtils.onEvent("loginPage");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the listener registration made in initViews and dismisses the dialog if it was
        // ever built.
        LoginManager.getInstance().removeTokenListener(this);
        if (null != this.registerDialog) {
            this.registerDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is not consumed here: the logout notice goes out and the key still reaches the base
        // handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            UserManager.getInstance().notifyLogout();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRightButtonClick(View v) {
        // The title bar's right button is labelled register in initViews and opens the same screen
        // as the register link.
        super.onRightButtonClick(v);
        UmengClickUtils.onEvent("ClickTorlato_register");
        startActivity(new Intent(AccountLoginActivity.this, AccountRegisterActivity.class));
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Umeng page timing, paired with the onPageStart call in onResume.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("AccountLoginActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("AccountLoginActivity");
    }
}
