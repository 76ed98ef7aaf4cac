// Stand-in for the Alipay SDK (com.alipay.sdk), which isn't served: Alipay is never installed here, so every order
// comes back unpaid with resultStatus 4000 (payment failed).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** The answer as "resultStatus={code};memo={text};result={text}". */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={4000};memo={};result={}";
    }
}
