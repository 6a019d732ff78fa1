// Stand-in for the WeChat SDK (com.tencent.mm.sdk): plain text shared to WeChat.
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
