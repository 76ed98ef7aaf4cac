/*
 * Edits the user's signature, with LengthLimitWatcher given a limit of 50, and saves it through
 * LoginManager.updateUserInfo. The title bar's right button calls saveSignature. saveSignature
 * registers an error listener that closes the screen with RESULT_OK on a zero error code.
 */
package com.torlato.account;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.torlato.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.torlato.manager.UserManager;
import com.torlato.movie.TitleBarCallback;
import com.torlato.user.auth.LoginManager;
import com.torlato.user.auth.OnErrorListener;
import com.torlato.user.model.ResultInfo;

/**
 * 修改签名
 *
 */
public class AccountChangeSignatureActivity extends BaseAccountActivity {

    private EditText signatureInput;

    /**
     * The new text goes into both word and desc of the shared UserInfo before the request, because
     * updateUserInfo sends that same object. On failure the cached values therefore keep the new
     * text while the server message is shown.
     */
    final void saveSignature() {
        final String s = signatureInput.getText().toString();

        LoginManager.getInstance().setErrorListener(new OnErrorListener() {

            @Override
            public void onResult(ResultInfo result) {
                showTitle();
                // A null result only calls showTitle; no message appears.
                if (null != result) {
                    if (result.errCode == 0) {
                        UserManager.getInstance().getUserInfo().word = s;
                        UserManager.getInstance().getUserInfo().desc = s;
                        setResult(RESULT_OK);
                        finish();
                        return;
                    }

                    Toast.makeText(AccountChangeSignatureActivity.this, result.errMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
        LogUtils.logInfo("sign", s);
        UserManager.getInstance().getUserInfo().word = s;
        UserManager.getInstance().getUserInfo().desc = s;
        LoginManager.getInstance().updateUserInfo(this, UserManager.getInstance().getUserInfo());
        showCheckBox();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_change_signature);
        // Without a cached user there is nothing to edit, so the screen finishes before any view
        // is bound.
        if (null == UserManager.getInstance().getUserInfo()) {
            finish();
            return;
        }
        initTitleBar(this);
        setTitleBarRes(R.string.empty, R.string.create_signature_title, R.string.txt_submit);
        setTitleDrawable();

        setCheckBoxVisible(true);
        setCallback(new TitleBarCallback() {

            @Override
            public void onRightButtonClick(View v) {
                saveSignature();
            }

            @Override
            public void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        signatureInput = (EditText) findViewById(R.id.account_signature_et);
        signatureInput.setText(UserManager.getInstance().getUserInfo().word);
        // Puts the cursor after the existing signature so that typing appends to it.
        signatureInput.setSelection(signatureInput.getText().toString().length());
        signatureInput.addTextChangedListener(new LengthLimitWatcher(this, 50,
                signatureInput));
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("AccountChangeSignatureActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("AccountChangeSignatureActivity");
    }
}
