/*
 * Leaves the start screen for TodayPostActivity. When a launch intent exists it is retargeted to
 * TodayPostActivity and reused, so its extras, including any push record, travel along. A fade
 * transition is then applied and the start activity is finished. A detached fragment returns at
 * once.
 */
package com.dangdang.lightreading.fragment;

import android.content.Intent;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.activity.TodayPostActivity;
import com.dangdang.lightreading.model.Payload;
import com.dangdang.zframework.log.Logger;

/**
 * 启动-处理推送
 *
 */
final class StartNotificationTask implements Runnable {
    final StartFragment fragment;
    StartNotificationTask(StartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // 防止panic掉
        if (fragment.getActivity() == null) {
            return;
        }
        Intent intent = fragment.getActivity().getIntent();
        if (null != intent) {
            Payload.Record record = (Payload.Record) intent.getSerializableExtra("EXTRA_NOTIFICATION_INFO");
            intent.setClass(fragment.getActivity(), TodayPostActivity.class);
            // With no push record, the launch flags are reset to 0 so they do not carry over into
            // the TodayPostActivity start.
            if (record == null) {
                intent.setFlags(0);
            }
            fragment.startActivity(intent);
        } else {
            Logger.log("StartFragment", "enter no push");
            // 无推送消息，普通启动
            TodayPostActivity.start(fragment.getActivity());
        }
        // 分场景切换
        fragment.getActivity().overridePendingTransition(R.anim.switch_theme_fade_in,
                R.anim.switch_theme_fade_out);
        fragment.getActivity().finish();
    }
}
