// Stand-in for the Alipay SDK (com.alipay.sdk), which isn't served: it answers as a user who leaves the cashier without
// paying, so every order comes back unpaid with resultStatus 6001 (cancelled by the user).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** The answer as "resultStatus={code};memo={text};result={text}". */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
