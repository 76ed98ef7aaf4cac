/*
 * Integer codes for message status: 0 for none, 1 while in progress and 2 when it has failed.
 */
package com.torlato.constants;

public class MsgStatus {
    /**
     * 执行完毕失败
     */
    public final static int FAIL = 2;
    /**
     * 执行中
     */
    public final static int PROGRESS = 1;

    public final static int NONE = 0;
}
