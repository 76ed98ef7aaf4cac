/*
 * Lets the user pick a sex with two radio buttons, preset from UserManager, and returns the choice
 * as a result extra when the screen finishes.
 */
package com.torlato.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioButton;

import com.umeng.analytics.MobclickAgent;
import com.torlato.manager.UserManager;

/**
 * 修改性别
 *
 */
public class AccountChangeSexActivity extends BaseAccountActivity {

    /**
     * The extra holds the checked button's label text, not a code.
     */
    public static String SEX_EXTRA_KEY = "sex";
    private RadioButton maleButton, femaleButton;

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra(SEX_EXTRA_KEY, maleButton.isChecked() ? maleButton.getText() : femaleButton.getText());
        setResult(RESULT_OK, data);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_change_sex);
        initTitleBar(this);
        setTitleBarRes(R.string.empty, R.string.choose_sex, R.string.empty);
        setTitleDrawable();
        maleButton = (RadioButton) findViewById(R.id.account_male_radio_btn);
        femaleButton = (RadioButton) findViewById(R.id.account_female_radio_btn);
        String userSex = UserManager.getInstance().getSex();
        if (!TextUtils.isEmpty(userSex)) {
            // A stored value equal to the male label or to M selects male. Any other non-empty
            // value, or an empty one, selects female.
            if (userSex.equals(maleButton.getText()) || userSex.equals("M")) {
                maleButton.setChecked(true);
            } else {
                femaleButton.setChecked(true);
            }
        } else {
            femaleButton.setChecked(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("AccountChangeSexActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("AccountChangeSexActivity");
    }
}
