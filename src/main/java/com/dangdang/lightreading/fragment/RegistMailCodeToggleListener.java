/*
 * Click listener bound to a RegistMailFragment and a fixed position; on every click it passes both
 * to the fragment's static toggleCode.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

/**
 * 注册邮箱-点击监听器
 */
final class RegistMailCodeToggleListener implements View.OnClickListener {
    final RegistMailFragment fragment;
    /**
     * Set once per listener, so one instance serves one view.
     */
    final int position;
    RegistMailCodeToggleListener(RegistMailFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    /**
     * position is fixed when the listener is built. The fragment decides what each position does.
     */
    @Override
    public final void onClick(View v) {
        RegistMailFragment.toggleCode(fragment, position);
    }
}
