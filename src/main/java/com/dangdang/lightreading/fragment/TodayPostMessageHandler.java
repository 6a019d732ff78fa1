/*
 * Handles push messages for TodayPostFragmentV2 on the handler's thread. what 14 retries push
 * registration, and what 16 requests a push channel for a message id.
 */
package com.dangdang.lightreading.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dangdang.lightreading.DDLightReadingApp;
import com.dangdang.zframework.BaseApplication;

final class TodayPostMessageHandler extends Handler {
	final TodayPostFragmentV2 fragment;
	
	TodayPostMessageHandler(TodayPostFragmentV2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 14:
			/**
			 * 请求的次数不超过三次
			 */
			((DDLightReadingApp) BaseApplication.getInstance()).pushRegistrationAttempts++;
			if (((DDLightReadingApp) BaseApplication.getInstance()).pushRegistrationAttempts <= 3) {
				TodayPostFragmentV2.retryPushRegistration(fragment);
			}
			break;
		case 16:
			Bundle bundle = msg.getData();
			if (bundle != null) {
				String msgId = bundle.getString("BAIDU_PUSH_MSG_ID");
				if (!TextUtils.isEmpty(msgId)) {
					// getInt returns 0 when the key is absent, so a message without a count is
					// still handled. Counts 0 to 4 send a request; 5 and up stop.
					int retryCount = bundle.getInt("BAIDU_PUSH_MSG_RETRY_COUNT");
					if (retryCount <= 4) {
						fragment.requestPushChannel(msgId);
					}
				}
			}
			break;
		case 17:
			if (msg.obj != null && msg.obj instanceof String) {
				String channelId = (String) msg.obj;
			}
			break;
		default:
			break;
		}
	}
}
