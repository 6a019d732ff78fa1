/*
 * Image loader callback that puts the loaded avatar drawable straight into the personal center's
 * avatar view. The drawable is cast to BitmapDrawable, so a result of another type throws
 * ClassCastException.
 */
package com.dangdang.lightreading.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.dangdang.zframework.network.image.ImageLoader;

/**
 * 个人中心-用户头像加载回调
 *
 */
final class PersonalCenterAvatarCallback implements ImageLoader.DrawableCallback {
    final PersonalCenterFragment fragment;
    PersonalCenterAvatarCallback(PersonalCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoaded(Drawable drawable) {
        fragment.avatarView.setImageDrawable(drawable);
        ((BitmapDrawable) drawable).getBitmap();
    }
}
