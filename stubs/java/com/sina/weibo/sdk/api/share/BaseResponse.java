// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which isn't served: Weibo's answer to a request; errCode 0 is success, 1 cancel, 2 failure.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
}
