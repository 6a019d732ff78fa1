/*
 * Manual upgrade check from the settings screen. The UpgradeChecker is created on the first click,
 * tied to the hosting activity and the settings container, and kept on the fragment, so later
 * clicks reuse the same instance and only call check again.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

import com.dangdang.lightreading.activity.LightReadingBaseActivity;
import com.dangdang.lightreading.upgrade.UpgradeChecker;

/**
 * 设置-升级监听器
 */
final class SettingUpgradeListener implements View.OnClickListener {
    final SettingFragment fragment;
    SettingUpgradeListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (null == fragment.upgradeManager) {
            fragment.upgradeManager = new UpgradeChecker((LightReadingBaseActivity) fragment.getActivity()
                    , fragment.settingContainer, UpgradeChecker.UpgradeEntry.Default);
        }
        // 手动检测是否有新版本
        fragment.upgradeManager.check();
    }
}
