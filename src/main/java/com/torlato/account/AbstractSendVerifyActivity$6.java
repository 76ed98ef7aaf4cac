package com.torlato.account;

import android.os.Message;

import com.torlato.utils.CaptchaCookies;

class AbstractSendVerifyActivity$6 extends Thread
{
  final AbstractSendVerifyActivity activity;

  AbstractSendVerifyActivity$6(AbstractSendVerifyActivity paramAccountRegisterActivity)
  {
    this.activity = paramAccountRegisterActivity;
  }

  public void run()
  {
    // The cookie is fetched off the main thread, and the handler applies it on the thread that
    // owns it.
    Message localMessage = new Message();
    localMessage.what = 1;
    localMessage.obj = CaptchaCookies.getCaptchaCookie(AbstractSendVerifyActivity.access$1800(this.activity));
    this.activity.handler.sendMessage(localMessage);
  }
}
