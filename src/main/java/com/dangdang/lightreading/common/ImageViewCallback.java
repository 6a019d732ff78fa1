/*
 * Receives a drawable from ImageLoader and posts a SetDrawableTask to the ImageView, so the image
 * is set on the view's UI thread whichever thread delivers it.
 */
package com.dangdang.lightreading.common;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.dangdang.zframework.network.image.ImageLoader;

final class ImageViewCallback implements ImageLoader.DrawableCallback {
    final ImageView imageView;

    ImageViewCallback(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void onLoaded(Drawable drawable) {
        imageView.post(new SetDrawableTask(this, drawable));
    }
}
