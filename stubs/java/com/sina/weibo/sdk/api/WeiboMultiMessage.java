// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which isn't served: a message with text, an image and one more object.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
