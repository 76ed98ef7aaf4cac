/*
 * Callbacks a captcha dialog uses for its refresh, submit and cancel actions.
 */
package com.torlato.widget;

public interface CaptchaListener {
    public void onRefresh();

    public void onSubmit();

    public void onCancel();
}
