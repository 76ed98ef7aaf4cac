// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which isn't served: a request to post a single-object message.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;

public class SendMessageToWeiboRequest extends BaseRequest {
    public WeiboMessage message;
}
