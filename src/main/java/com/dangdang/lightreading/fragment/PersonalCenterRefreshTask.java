/*
 * Runnable that refreshes the personal center on each tick: first the night mode toggle, then the
 * countdown, both on the fragment held by the callback.
 */
package com.dangdang.lightreading.fragment;

/**
 * 个人中心-刷新任务
 *
 */
final class PersonalCenterRefreshTask implements Runnable {
    final PersonalCenterRefreshCallback callback;
    PersonalCenterRefreshTask(PersonalCenterRefreshCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        PersonalCenterFragment.updateNightModeToggle(callback.fragment);
        PersonalCenterFragment.updateCountdown(callback.fragment);
    }
}
