/*
 * Message handler for the share screen; what 0 starts the fragment's exit animation and any other
 * code is ignored.
 */
package com.dangdang.lightreading.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * 分享-消息处理器
 *
 */
final class ShareHandler extends Handler {
    final ShareFragment fragment;
    ShareHandler(ShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: // 退出分享页面
                fragment.startExitAnimation();
                break;
            default:
                break;
        }
    }
}
