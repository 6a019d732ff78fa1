/*
 * Day/night tick listener for the personal center; each tick posts a PersonalCenterRefreshTask to
 * the timer container, so the UI update runs on that view's thread.
 */
package com.dangdang.lightreading.fragment;

import com.dangdang.lightreading.common.DayNightManager;

/**
 * 个人中心-刷新回调
 */
final class PersonalCenterRefreshCallback implements DayNightManager.TickListener {
    final PersonalCenterFragment fragment;
    PersonalCenterRefreshCallback(PersonalCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTick() {
        fragment.timerContainer.post(new PersonalCenterRefreshTask(this));
    }
}
