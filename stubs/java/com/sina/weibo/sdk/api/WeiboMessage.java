// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which isn't served: a message with one object.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
    public BaseMediaObject mediaObject;
}
