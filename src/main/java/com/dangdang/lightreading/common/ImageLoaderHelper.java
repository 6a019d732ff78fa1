/*
 * Shows a URL image in an ImageView. A drawable that ImageLoader returns at once is set directly,
 * otherwise the default resource is shown, and the ImageViewCallback lets a later-loaded drawable
 * replace it.
 */
package com.dangdang.lightreading.common;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.dangdang.zframework.network.image.ImageLoader;

/**
 * A helper to load url images.
 */
public final class ImageLoaderHelper {
    public static void loadImage(String url, ImageView imageView, int defaultResId) {
        final ImageViewCallback callback = new ImageViewCallback(imageView);
        Drawable drawable = ImageLoader.getInstance().getImageDrawable(url, callback, url);
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
        } else {
            imageView.setImageResource(defaultResId);
        }
    }
}
