// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which isn't served: a web page as the content of a message.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
