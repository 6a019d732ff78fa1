/*
 * Object exposed to page scripts in the detail screen, letting a tapped image open
 * ImageViewActivity with its URL.
 */
package com.dangdang.lightreading.js;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.dangdang.lightreading.activity.DetailActivity;
import com.dangdang.lightreading.activity.ImageViewActivity;
import com.dangdang.zframework.log.Logger;

/**
 * 详情JS接口
 */
public class DetailJsListener {

    public static final String TAG = "DetailJsListener";

    /**
     * This must be a DetailActivity, because openImage casts it to that type.
     */
    private Context mContext;

    public DetailJsListener(Context mContext) {
        this.mContext = mContext;
    }

    @JavascriptInterface
    public void openImage(String imgUrl) {
        Logger.info(TAG, "openImage = " + imgUrl);
        Intent intent = new Intent((DetailActivity) mContext, ImageViewActivity.class);
        // ImageViewActivity reads the URL under this extra key.
        intent.putExtra("detail_open_image", imgUrl);
        ((DetailActivity) mContext).startActivity(intent);
    }

    public static String getInterface() {
        // The script-side name for this object, kept here in one place.
        return "AndroidDetailJsName";
    }

}
