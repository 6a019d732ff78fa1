/*
 * Posted by ImageViewCallback, this sets the loaded drawable on the callback's ImageView. A null
 * drawable leaves the current image, such as the placeholder, in place.
 */
package com.dangdang.lightreading.common;

import android.graphics.drawable.Drawable;

final class SetDrawableTask implements Runnable {
    final ImageViewCallback callback;
    final Drawable drawable;

    SetDrawableTask(ImageViewCallback callback, Drawable drawable) {
        this.callback = callback;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        if (drawable != null) {
            callback.imageView.setImageDrawable(drawable);
        }
    }
}
