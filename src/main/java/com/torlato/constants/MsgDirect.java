/*
 * Integer codes for message direction: 0 when sent and 1 when received.
 */
package com.torlato.constants;

public class MsgDirect {
    /**
     * 发送方向：发送
     */
    public final static int SEND = 0;
    /**
     * 发送方向：接收
     */
    public final static int RECIEVIED = 1;
}
