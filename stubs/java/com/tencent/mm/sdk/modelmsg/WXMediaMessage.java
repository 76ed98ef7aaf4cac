// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which isn't served: the message shared, with its content object.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    /** What a message carries: text, a web page and so on. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;
}
