/*
 * Sends a ShareContent's text, alone or with a picture, through shareApi, which is built from the
 * app key and the token WeiboTokenStore returns when the object is created. shareImage decodes a
 * local file on the calling thread. A path starting with "http" goes to ImageDownloadTask on a new
 * thread, and ImageLoadCallback finishes the send there.
 */
package com.dangdang.ddsharesdk.weibo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.dangdang.ddsharesdk.ShareConfig;
import com.dangdang.ddsharesdk.model.ShareContent;
import com.dangdang.zframework.log.Logger;

/**
 * 
 * 
 * Title: 新浪微博分享类
 * 
 */
public class WeiboImageShare {
    private Context context;
    com.sina.weibo.sdk.a.b token;
    com.sina.weibo.sdk.c.c shareApi;

    public WeiboImageShare(Context context) {
        this.context = context;
        // The token is read once here, so a token saved later needs a new WeiboImageShare; doShare
        // creates one for each share.
        token = WeiboTokenStore.readSavedToken(context);
        shareApi = new com.sina.weibo.sdk.c.c(context, ShareConfig.getWeiboAppKey(), token);
    }

    /***
     * 分享文字
     * 
     * @param content
     * @param requestListener
     */
    public final void shareText(ShareContent content, com.sina.weibo.sdk.net.d requestListener) {
        shareApi.a(content.getContent(), requestListener);
    }

    /***
     * 分享图片：网络图片先下载再上传，本地图片解码后上传
     * 
     * @param content
     * @param requestListener
     */
    public final void shareImage(ShareContent content, com.sina.weibo.sdk.net.d requestListener) {
        String imgPath = content.getPicUrl();

        // A null path does nothing, and the listener is not called.
        if (imgPath != null) {
            boolean isNetPic = false;

            // The prefix test also matches "https" paths.
            if (imgPath.startsWith("http")) {
                isNetPic = true;
            }
            if (isNetPic) {
                // 下载网络图片后再分享
                String text = content.getContent();
                ImageLoadCallback callback = new ImageLoadCallback(this, text, requestListener);

                ImageDownloadTask task = new ImageDownloadTask(this, imgPath, callback);

                new Thread(task).start();
            } else {
                try {
                    // Decoding runs on the calling thread; a file that can't be decoded yields
                    // null, which sends nothing and leaves the listener uncalled.
                    Bitmap bitmap = BitmapFactory.decodeFile(imgPath);

                    Logger.log(WeiboImageShare.class.getSimpleName(), "getBitmapByPath = " + imgPath + " success");
                    if (bitmap != null) {
                        Log.e(WeiboImageShare.class.getSimpleName(), "bitmap != null");
                        shareApi.a(content.getContent(), bitmap, requestListener);
                    }
                } catch (OutOfMemoryError e) {
                    Log.e(WeiboImageShare.class.getSimpleName(), "sharePicText  OutOfMemoryError path = " + imgPath
                            + " " + e.toString());

                    if (requestListener != null) {
                        // An OutOfMemoryError while decoding is reported to the listener as an
                        // ImageOutOfMemoryException instead of being thrown.
                        requestListener.a(new ImageOutOfMemoryException());
                    }
                }
            }
        }
    }

    /**
     * Implemented by ImageLoadCallback; ImageDownloadTask calls onSuccess with the decoded bitmap,
     * or onFailure on a transport exception.
     */
    public static interface BitmapCallback {
        public void onSuccess(Bitmap data);

        public void onFailure();
    }
}
