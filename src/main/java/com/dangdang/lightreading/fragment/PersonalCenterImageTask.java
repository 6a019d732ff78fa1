/*
 * Runnable posted by PersonalCenterImageCallback that sets the loaded drawable on the fragment's
 * avatar view; a null drawable is skipped, so the view keeps its current image.
 */
package com.dangdang.lightreading.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 个人中心-用户头像异步任务
 */
final class PersonalCenterImageTask implements Runnable {
    final PersonalCenterImageCallback callback;
    final Drawable drawable;
    PersonalCenterImageTask(PersonalCenterImageCallback callback,
             Drawable drawable) {
        this.callback = callback;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        if (null != drawable) {
            callback.fragment.avatarView.setImageDrawable(drawable);
            ((BitmapDrawable) drawable).getBitmap();
        }
    }
}
