package com.torlato.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：在后台线程调起支付，结果 resultStatus 为 9000 时成功，memo 为提示文字，回调在主线程
 */
public class AliPayAPI extends BasePayAPI {

    @Override
    public void doPay(final String orderInfo, final Activity activity) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            public void run() {
                String answer = new PayTask(activity).pay(orderInfo, true);
                final PayApiResult result = new PayApiResult();
                result.resultCode = answer != null && answer.contains("resultStatus={9000}")
                        ? PayApiResult.CODE_SUCCESS : PayApiResult.CODE_FAILED;
                result.resultMsg = answer == null ? null : answer.replaceAll(".*memo=\\{([^}]*)\\}.*", "$1");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.callback(result);
                        }
                    }
                });
            }
        }.start();
    }
}
