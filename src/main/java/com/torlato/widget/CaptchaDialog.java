/*
 * Cancelable dialog that shows a captcha image, an input field and an error line, and passes user
 * actions to a CaptchaListener. Tapping the image asks the listener for a refresh. Confirm submits
 * only when the input is non-empty. Cancel and any dismissal both report onCancel. The caller
 * reads the typed text with getInputText and reports a failed check through showError, which also
 * asks for a new captcha and clears the input.
 */
package com.torlato.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torlato.R;
import com.torlato.utils.CacheDirManager;

import java.io.File;

public class CaptchaDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    private Button confirmButton;
    private Button cancelButton;
    private ImageView captchaImage;
    public TextView errorView;
    public EditText inputView;
    private CaptchaListener listener;

    public CaptchaDialog(Context context) {
        super(context, R.style.Theme_Dialog);
        initViews();
    }

    /**
     * Binds the views from dialog_captcha and sends taps on the image and both buttons to onClick,
     * while dismissal by back key or outside touch reaches onDismiss.
     */
    protected void initViews() {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setContentView(R.layout.dialog_captcha);
        captchaImage = (ImageView) findViewById(R.id.captchaImage);
        errorView = (TextView) findViewById(R.id.errorView);
        inputView = (EditText) findViewById(R.id.input);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        captchaImage.setOnClickListener(this);
        setOnDismissListener(this);
    }

    public void setListener(CaptchaListener listener) {
        this.listener = listener;
    }

    public void loadCaptcha(String url) {
        if (captchaImage != null) {
            // Decodes captcha.jpg from the cache root directory; a missing or undecodable file
            // gives null, and the default captcha drawable is shown instead.
            Bitmap bitmap = BitmapFactory.decodeFile(CacheDirManager.getInstance().rootDir + File.separator + "captcha.jpg");
            if (bitmap != null) {
                captchaImage.setImageBitmap(bitmap);
            } else {
                captchaImage.setImageResource(R.drawable.captcha_default);
            }
        }
    }

    public String getInputText() {
        return inputView.getText().toString();
    }

    public void showError(String msg) {
        if (errorView != null) {
            // An empty or null message hides the error line but keeps its space, because INVISIBLE
            // is used rather than GONE.
            if (TextUtils.isEmpty(msg)) {
                errorView.setVisibility(View.INVISIBLE);
            } else {
                errorView.setVisibility(View.VISIBLE);
                errorView.setText(msg);
            }

            // Each error report also asks the listener for a fresh captcha and clears the typed
            // text.
            if (listener != null)
                listener.onRefresh();

            inputView.setText("");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.captchaImage:
                if (listener != null) {
                    listener.onRefresh();
                }
                break;
            case R.id.btn_confirm:
                // Blank input only shows a toast and never reaches onSubmit.
                if (TextUtils.isEmpty(inputView.getText())) {
                    Toast.makeText(getContext(), R.string.captcha_null, Toast.LENGTH_SHORT).show();
                } else {
                    if (listener != null) {
                        listener.onSubmit();
                    }
                }
                break;
            case R.id.btn_cancel:
                if (listener != null) {
                    errorView.setVisibility(View.INVISIBLE);
                    listener.onCancel();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (listener != null) {
            errorView.setVisibility(View.INVISIBLE);
            listener.onCancel();
        }
    }

}
