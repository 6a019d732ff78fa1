/*
 * Click handler on the settings screen that opens the feedback screen through
 * SuggestionActivity.start, with the hosting activity as context.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

import com.dangdang.lightreading.activity.SuggestionActivity;

/**
 * 设置-意见反馈监听器
 *
 */
final class SettingSuggestionListener implements View.OnClickListener {
    final SettingFragment fragment;
    SettingSuggestionListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        SuggestionActivity.start(fragment.getActivity());
    }
}
