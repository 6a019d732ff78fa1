/*
 * Click handler on the settings screen that opens the About screen through AboutActivity.start,
 * with the hosting activity as context.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

import com.dangdang.lightreading.activity.AboutActivity;

/**
 * 设置-关于我们监听器
 */
final class SettingAboutListener implements View.OnClickListener {
    final SettingFragment fragment;
    SettingAboutListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        AboutActivity.start(fragment.getActivity());
    }
}
