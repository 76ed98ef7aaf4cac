package com.torlato.account;

import android.text.TextUtils;

import com.torlato.user.auth.OnRegisterListener;
import com.torlato.user.model.ResultInfo;
import com.torlato.utils.ClickStatUtils;

class AbstractSendVerifyActivity$3
  implements OnRegisterListener
{
  final AbstractSendVerifyActivity activity;

  AbstractSendVerifyActivity$3(AbstractSendVerifyActivity paramAccountRegisterActivity)
  {
    this.activity = paramAccountRegisterActivity;
  }

  public void onResult(ResultInfo paramResultInfo)
  {
    this.activity.showTitle();
    // The default message is used when the reply is null or has no text.
    String str1 = this.activity.getString(2131099738);
    if (paramResultInfo != null)
    {
      if (paramResultInfo.errCode == 0)
      {
        ClickStatUtils.uploadClick("register", "1", paramResultInfo.errMsg);
        this.activity.onRegisterFailedUi();
        return;
      }
      if (!TextUtils.isEmpty(paramResultInfo.errMsg))
      {
        str1 = paramResultInfo.errMsg;
        ClickStatUtils.uploadClick("register", "0", paramResultInfo.errMsg);
      }
    }
    // Failure paths end here, with a server message or the default text.
    AbstractSendVerifyActivity.access$1700(this.activity, str1);
  }
}
