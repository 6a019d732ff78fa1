/*
 * Click handler that flips the global day/night mode: it reads the current mode from
 * DayNightManager and sets the opposite, so two clicks restore the original.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

import com.dangdang.lightreading.common.DayNightManager;

/**
 * 个人中心-切换日夜间模式
 */
final class PersonalCenterToggleListener implements View.OnClickListener {
    final PersonalCenterFragment fragment;
    PersonalCenterToggleListener(PersonalCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        DayNightManager.setNightMode(!DayNightManager.isNightMode()); // 置反模式
    }
}
