/*
 * Toggle listener for the push notification switch. Each toggle saves the new state on the app,
 * enables or disables the Baidu push receiver, then reports the state to the server through a
 * NotificationSwitchRequest, sending 1 for on and 0 for off.
 */
package com.dangdang.lightreading.fragment;

import com.dangdang.lightreading.DDLightReadingApp;
import com.dangdang.lightreading.broadcast.BaiduPushMsgReceiver;
import com.dangdang.lightreading.request.NotificationSwitchRequest;
import com.dangdang.lightreading.ui.SlipPButton;

/**
 * 设置消息推送开关监听器
 *
 */
final class SettingPushSwitchListener implements SlipPButton.OnToggleListener {
    final SettingFragment fragment;
    final DDLightReadingApp app;
    SettingPushSwitchListener(SettingFragment fragment, DDLightReadingApp app) {
        this.fragment = fragment;
        this.app = app;
    }

    @Override
    public final void onToggle(boolean isOpen) {
        app.setPushOpen(isOpen);
        BaiduPushMsgReceiver.setPushEnabled(fragment.getActivity(), isOpen);
        // 通知服务器
        NotificationSwitchRequest request = new NotificationSwitchRequest(
                (isOpen ? 1 : 0));
        fragment.sendRequest(request);
    }
}
