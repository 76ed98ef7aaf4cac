// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which isn't served: text in a message.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
    public String text;
}
