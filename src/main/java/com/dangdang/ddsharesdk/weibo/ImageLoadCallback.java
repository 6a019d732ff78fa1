/*
 * Bridges ImageDownloadTask to share.shareApi: onSuccess hands the downloaded bitmap and the
 * stored text to shareApi on the download thread, and onFailure passes a new
 * com.sina.weibo.sdk.b.c to the listener's error overload.
 */
package com.dangdang.ddsharesdk.weibo;

import android.graphics.Bitmap;

final class ImageLoadCallback implements WeiboImageShare.BitmapCallback {
    final WeiboImageShare share;
    final String text;
    final com.sina.weibo.sdk.net.d listener;

    ImageLoadCallback(WeiboImageShare weiboImageShare, String content, com.sina.weibo.sdk.net.d requestListener) {
        share = weiboImageShare;
        text = content;
        listener = requestListener;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        share.shareApi.a(text, bitmap, listener);
    }

    @Override
    public void onFailure() {
        listener.a(new com.sina.weibo.sdk.b.c());
    }
}
