/*
 * Base for payment channels: subclasses implement doPay, and setCallBackListener stores the result
 * listener in mListener for them to use.
 */
package com.torlato.pay;

import android.app.Activity;

public abstract class BasePayAPI {
    
    /**
     *  支付逻辑
     * @param orderInfo
     * @param activity
     */
    public abstract void doPay(String orderInfo, Activity activity);
    
    protected PayCallbackListener mListener = null;
    
    /**
     * 设置支付结果监听接口
     */
    public void setCallBackListener(PayCallbackListener listener) {
        this.mListener = listener;
    }

}
