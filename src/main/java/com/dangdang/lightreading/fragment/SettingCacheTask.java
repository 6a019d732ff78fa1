package com.dangdang.lightreading.fragment;

import com.dangdang.zframework.utils.ActivityHelper;

/**
 * 设置-清除缓存
 */
final class SettingCacheTask implements Runnable {
    final SettingFragment.CacheDeleteTask task;
    SettingCacheTask(SettingFragment.CacheDeleteTask task) {
        this.task = task;
    }

    /**
     * Only calls ActivityHelper.onCacheCleared. The thread is chosen by whoever runs this task.
     */
    @Override
    public final void run() {
        ActivityHelper.onCacheCleared();
    }
}
