// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which isn't served: a request to post a message with several objects.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {
    public WeiboMultiMessage multiMessage;
}
