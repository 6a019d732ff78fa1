/*
 * Click handler that hands cache clearing to SettingFragment.clearCache, passing the fragment and
 * its hosting activity; the work itself happens there.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

/**
 * 设置-清除缓存监听器
 *
 */
final class SettingClearCacheListener implements View.OnClickListener {
    final SettingFragment fragment;
    SettingClearCacheListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        SettingFragment.clearCache(fragment, fragment.getActivity());
    }
}
