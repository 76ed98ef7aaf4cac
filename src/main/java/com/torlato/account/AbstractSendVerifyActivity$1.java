package com.torlato.account;

import android.view.KeyEvent;
import android.widget.TextView;

class AbstractSendVerifyActivity$1
  implements TextView.OnEditorActionListener
{
  final AbstractSendVerifyActivity activity;

  AbstractSendVerifyActivity$1(AbstractSendVerifyActivity paramAccountRegisterActivity)
  {
    this.activity = paramAccountRegisterActivity;
  }

  public boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent)
  {
    // 6 is the IME "done" action, so pressing done on the keyboard acts as the register tap.
    if (paramInt == 6)
    {
      this.activity.onRegisterClicked();
      return true;
    }
    return false;
  }
}
