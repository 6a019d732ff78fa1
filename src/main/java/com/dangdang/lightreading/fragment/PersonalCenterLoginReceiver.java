/*
 * Broadcast receiver that refreshes the personal center's user info when the login state changes.
 * A logout broadcast always refreshes. A login broadcast with the key_update_nickname extra
 * refreshes only when that extra is true; without it, the key_login_status extra picks between a
 * refresh and a login-failed toast. A null or empty action, or a login intent with neither extra,
 * is ignored.
 */
package com.dangdang.lightreading.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dangdang.lightreading.common.ToastUtil;

/**
 * 个人中心-登录广播接收器
 *
 */
final class PersonalCenterLoginReceiver extends BroadcastReceiver {
    final PersonalCenterFragment fragment;
    PersonalCenterLoginReceiver(PersonalCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (null == action || "".equals(action)) {
            return;
        }
        if (action.equals("broadcast_logout")) {
            fragment.refreshUserInfo();
        } else if (action.equals("broadcast_login")) {
            if (intent.hasExtra("key_update_nickname")) {
                if (intent.getBooleanExtra("key_update_nickname", false)) {
                    fragment.refreshUserInfo();
                }
            } else if (intent.hasExtra("key_login_status")) {
                if (intent.getBooleanExtra(
                        "key_login_status", false)) {
                    fragment.refreshUserInfo();
                } else {
                    ToastUtil.showAtBottom(fragment.getActivity(), "登陆失败");
                }
            }
        }
    }
}
