/*
 * Downloads a bitmap with a plain GET from exactly the URL given, delivering the result to the
 * supplied listener.
 */
package com.dangdang.lightreading.request;

import android.graphics.Bitmap;

import com.dangdang.zframework.network.http.HttpMode;
import com.dangdang.zframework.network.request.BitmapRequest;
import com.dangdang.zframework.network.request.ResponseListener;

public final class ImageRequest extends BitmapRequest {

    private String url;

    public ImageRequest(String url, ResponseListener<Bitmap> listener) {
        super(listener, (byte) 0);
        this.url = url;
    }

    @Override
    public String getUrl() {
        // The URL is returned as given, with no base address or action name added as BaseRequest
        // does.
        return this.url;
    }

    @Override
    public HttpMode getHttpMode() {
        return HttpMode.GET;
    }

}
