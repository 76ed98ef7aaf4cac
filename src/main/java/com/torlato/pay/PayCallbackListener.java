package com.torlato.pay;

/**
 * Receives the final result from a payment channel after doPay.
 */
public interface PayCallbackListener {
    /**
     *  接受支付回调接口，并做相应处理
     * @param result  调用支付接口的返回码及返回消息
     */
    public void callback(PayApiResult result);
}
