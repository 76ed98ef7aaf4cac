package com.torlato.account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.torlato.movie.R;

/**
 * 找回密码：手机号已注册时发送验证码，验证码通过后去设置新密码
 */
public class AccountPswRecoveryActivity extends AbstractSendVerifyActivity {

    @Override
    protected void onSendCodeStart() {
    }

    /**
     * The phone check answered 0: the number has no account to recover.
     */
    @Override
    protected void onRegisterStart() {
        showTitle();
        Toast.makeText(this, R.string.txt_account_not_exist, Toast.LENGTH_SHORT).show();
    }

    /**
     * The number is registered, so the code can be sent.
     */
    @Override
    protected void onRegisterSuccess() {
        showTitle();
        showSendCodeDialog();
    }

    /**
     * The code is accepted: the phone and code go on to the new-password screen.
     */
    @Override
    protected void onRegisterFailedUi() {
        Intent intent = new Intent(this, AccountSetNewPwdActivity.class);
        intent.putExtra(AccountParas.USER_INFO, userInfo);
        startActivity(intent);
        finish();
    }

    @Override
    protected String getCaptchaAction() {
        return "reset";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.login_forgot_password);
    }
}
