package com.torlato.account;

import android.os.Handler;
import android.os.Message;

import com.torlato.application.XKApplication;

class AbstractSendVerifyActivity$5 extends Handler
{
  final AbstractSendVerifyActivity activity;

  AbstractSendVerifyActivity$5(AbstractSendVerifyActivity paramAccountRegisterActivity)
  {
    this.activity = paramAccountRegisterActivity;
  }

  public void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    // Only what 1 carries a captcha cookie; it is stored as the device id before the captcha
    // reloads.
    if (paramMessage.what == 1)
    {
      XKApplication.deviceId = (String)paramMessage.obj;
      this.activity.verifyDialog.loadCaptcha(AbstractSendVerifyActivity.access$1800(this.activity));
    }
  }
}
