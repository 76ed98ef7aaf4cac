// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which isn't served: text content of a message.
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
