/*
 * Image loader callback that does not touch the view itself; it posts a PersonalCenterImageTask to
 * the avatar view, so the drawable is applied on that view's UI thread.
 */
package com.dangdang.lightreading.fragment;

import android.graphics.drawable.Drawable;

import com.dangdang.zframework.network.image.ImageLoader;

/**
 * 个人中心-用户头像异步加载回调
 */
final class PersonalCenterImageCallback implements ImageLoader.DrawableCallback {
    final PersonalCenterFragment fragment;
    PersonalCenterImageCallback(PersonalCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoaded(final Drawable drawable) {
        fragment.avatarView.post(new PersonalCenterImageTask(this, drawable));
    }
}
