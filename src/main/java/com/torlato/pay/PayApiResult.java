/*
 * Payment outcome holder: a resultCode, compared with CODE_SUCCESS, plus a message.
 */
package com.torlato.pay;

public class PayApiResult {
    // 成功
    public static final int CODE_SUCCESS = 0;

    // 失败
    public static final int CODE_FAILED = -1;
    
    public int resultCode;

    public String resultMsg;

}
