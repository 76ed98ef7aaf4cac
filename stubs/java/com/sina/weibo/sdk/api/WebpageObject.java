// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which isn't served: a web page in a message.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
    public String identify;
    public String title;
    public String description;
    public String defaultText;
    public String actionUrl;
    public byte[] thumbData;
}
