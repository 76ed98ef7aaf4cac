package com.torlato.account;

import com.torlato.application.XKApplication;
import com.torlato.widget.CaptchaListener;

class AbstractSendVerifyActivity$7
  implements CaptchaListener
{
  final AbstractSendVerifyActivity activity;

  AbstractSendVerifyActivity$7(AbstractSendVerifyActivity paramAccountRegisterActivity)
  {
    this.activity = paramAccountRegisterActivity;
  }

  public void onRefresh()
  {
    new AbstractSendVerifyActivity$7$1(this).start();
  }

  public void onSubmit()
  {
    // The typed captcha is stored in XKApplication.channel before requestVerifyCode runs.
    XKApplication.channel = this.activity.verifyDialog.getInputCode();
    this.activity.requestVerifyCode();
  }

  public void onCancel()
  {
    // Cancel clears the typed captcha and resets the send button so the user can start again.
    if (this.activity.verifyDialog != null)
    {
      this.activity.verifyDialog.dismiss();
      this.activity.verifyDialog.inputEdit.setText("");
      this.activity.sendCodeButton.reset();
    }
  }
}
