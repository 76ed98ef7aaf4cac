package com.torlato.account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.torlato.movie.R;

/**
 * 注册：手机号未注册时发送验证码，验证码通过后去设置密码
 */
public class AccountRegisterActivity extends AbstractSendVerifyActivity {

    @Override
    protected void onSendCodeStart() {
    }

    @Override
    protected void onRegisterStart() {
        showTitle();
        showSendCodeDialog();
    }

    /**
     * The phone check answered 1007: the number is already registered.
     */
    @Override
    protected void onRegisterSuccess() {
        showTitle();
        Toast.makeText(this, R.string.txt_phone_number_already_register, Toast.LENGTH_SHORT).show();
    }

    /**
     * The code is accepted: the phone and code go on to the password screen.
     */
    @Override
    protected void onRegisterFailedUi() {
        Intent intent = new Intent(this, AccountSetPasswordActivity.class);
        intent.putExtra(AccountParas.USER_INFO, userInfo);
        startActivity(intent);
        finish();
    }

    @Override
    protected String getCaptchaAction() {
        return "reg";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.txt_register);
    }
}
