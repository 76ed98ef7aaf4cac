/*
 * Fills the hooks of AbstractSendVerifyActivity for entering a new phone number with captcha
 * action upphonenew, and hides rootView at creation.
 */
package com.torlato.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.torlato.manager.UserManager;

/**
 * 更换绑定手机号
 *
 */
public class AccountChangePhoneNewActivity extends AbstractSendVerifyActivity {

    @Override
    protected void onSendCodeStart() {
    }

    @Override
    protected void onRegisterStart() {
        showTitle();
        showSendCodeDialog();

    }

    @Override
    protected void onRegisterSuccess() {
        showTitle();
        Toast.makeText(this, R.string.txt_phone_number_already_register, Toast.LENGTH_SHORT).show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarRes(R.string.empty, R.string.account_change_new_phone_title, R.string.empty);
        rootView.setVisibility(View.GONE);
    }

    @Override
    protected void onRegisterFailedUi() {
        // A number reported as not registered is the accepted case: it is stored on the cached
        // user and the screen closes with RESULT_OK, while onRegisterSuccess refuses the number as
        // already registered.
        UserManager.getInstance().getUserInfo().userPhone = phoneEdit.getText().toString();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected String getCaptchaAction() {
        return "upphonenew";
    }
}
