package com.torlato.account;

import com.torlato.user.auth.OnPhoneBindListener;
import com.torlato.user.model.ResultInfo;

class AbstractSendVerifyActivity$2
  implements OnPhoneBindListener
{
  final AbstractSendVerifyActivity activity;

  AbstractSendVerifyActivity$2(AbstractSendVerifyActivity paramAccountRegisterActivity)
  {
    this.activity = paramAccountRegisterActivity;
  }

  public void onResult(ResultInfo paramResultInfo)
  {
    this.activity.showTitle();
    this.activity.getResources().getString(2131099736);
    if (paramResultInfo != null)
    {
      if (paramResultInfo.errCode == 0)
      {
        // On success the resend countdown starts and the code field is cleared and focused for the
        // new code.
        this.activity.sendCodeButton.startCountdown();
        this.activity.verifyCodeEdit.setText("");
        this.activity.verifyCodeEdit.requestFocus();
        this.activity.verifyCodeEdit.setSelection(0);
        this.activity.verifyDialog.dismiss();
      }
      else
      {
        String str2 = paramResultInfo.errMsg;
        // On failure the captcha dialog stays open and shows the server message.
        this.activity.verifyDialog.showError(str2);
      }
    }
  }
}
