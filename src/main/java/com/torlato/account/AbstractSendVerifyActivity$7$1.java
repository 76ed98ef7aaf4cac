package com.torlato.account;

import android.os.Message;

import com.torlato.utils.CaptchaCookies;

class AbstractSendVerifyActivity$7$1 extends Thread
{
  final AbstractSendVerifyActivity$7 listener;

  AbstractSendVerifyActivity$7$1(AbstractSendVerifyActivity$7 param7)
  {
    this.listener = param7;
  }

  public void run()
  {
    // A refresh fetches a new cookie off the main thread and passes it back through the activity
    // handler.
    Message localMessage = new Message();
    localMessage.what = 1;
    localMessage.obj = CaptchaCookies.getCaptchaCookie(AbstractSendVerifyActivity.access$1800(this.listener.activity));
    this.listener.activity.handler.sendMessage(localMessage);
  }
}
