package com.torlato.account;

import com.torlato.user.auth.OnPasswordListener;
import com.torlato.user.model.ResultInfo;

class AbstractSendVerifyActivity$4
  implements OnPasswordListener
{
  final AbstractSendVerifyActivity activity;

  AbstractSendVerifyActivity$4(AbstractSendVerifyActivity paramAccountRegisterActivity)
  {
    this.activity = paramAccountRegisterActivity;
  }

  public void onResult(ResultInfo paramResultInfo)
  {
    if (paramResultInfo != null)
    {
      // Code 1007 is handled as its own case, apart from success and other errors.
      if (paramResultInfo.errCode == 0)
        this.activity.onRegisterStart();
      else if (paramResultInfo.errCode == 1007)
        this.activity.onRegisterSuccess();
      else
        AbstractSendVerifyActivity.access$1700(this.activity, paramResultInfo.errMsg);
    }
    else
      AbstractSendVerifyActivity.access$1700(this.activity, paramResultInfo.errMsg);
  }
}
