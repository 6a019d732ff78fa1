/*
 * Back-button click handler for the settings screen; it only finishes the hosting activity.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

/**
 * 设置-返回按钮监听器
 *
 */
final class SettingBackListener implements View.OnClickListener {
    final SettingFragment fragment;
    SettingBackListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.getActivity().finish();
    }
}
