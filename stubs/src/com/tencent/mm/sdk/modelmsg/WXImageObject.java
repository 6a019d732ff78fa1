// Stand-in for the WeChat SDK (com.tencent.mm.sdk): an image shared to WeChat, given by URL or by a
// local file path.
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imageUrl;
    private String imagePath;

    public void setImagePath(String path) {
        imagePath = path;
    }
}
