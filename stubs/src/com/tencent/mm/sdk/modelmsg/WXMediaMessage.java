// Stand-in for the WeChat SDK (com.tencent.mm.sdk): the message shared to WeChat - a media object
// (text, web page or image) with a title, a description and a thumbnail.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** Marks what can be the content of a shared message. */
    public interface IMediaObject {
    }
}
