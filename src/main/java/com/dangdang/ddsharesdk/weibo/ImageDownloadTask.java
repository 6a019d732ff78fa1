/*
 * Fetches an image over HTTP on whichever thread runs it and decodes the body into a Bitmap for a
 * WeiboImageShare.BitmapCallback. WeiboImageShare.shareImage starts it on a new thread for picture
 * paths beginning with "http", and ImageLoadCallback then passes the bitmap to shareApi from this
 * same thread.
 */
package com.dangdang.ddsharesdk.weibo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

final class ImageDownloadTask implements Runnable {
    final WeiboImageShare share;
    final String url;
    final WeiboImageShare.BitmapCallback callback;

    ImageDownloadTask(WeiboImageShare weiboImageShare, String imgPath,
            WeiboImageShare.BitmapCallback imageLoadCallback) {
        this.share = weiboImageShare;
        this.url = imgPath;
        this.callback = imageLoadCallback;
    }

    @Override
    public void run() {
        HttpParams params = new BasicHttpParams();

        // Timeouts are in milliseconds: 50 * 1000 gives 50,000 ms (50 s) to connect and 200 * 1000
        // gives 200,000 ms (200 s) of socket timeout.
        HttpConnectionParams.setConnectionTimeout(params, 50 * 1000);
        HttpConnectionParams.setSoTimeout(params, 200 * 1000);
        HttpClient client = new DefaultHttpClient(params);
        HttpGet get = new HttpGet(url);

        try {
            HttpResponse response = client.execute(get);

            // Only a 200 status decodes the body and reaches onSuccess.
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();
                Bitmap bitmap = BitmapFactory.decodeStream(is);

                if (callback != null) {
                    callback.onSuccess(bitmap);
                }
            }
        } catch (ClientProtocolException e) {
            // Transport failures print the stack trace and report onFailure when a callback was
            // given.
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure();
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure();
            }
        } finally {
            // Runs on every path, including after the callback returns, so the client's
            // connections are released once per download.
            client.getConnectionManager().shutdown();
        }
    }
}
