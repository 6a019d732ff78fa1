/*
 * Reports the opening of a push message, named by planId, with a GET to ServerConfig.mediaApiUrl
 * and replies to a Handler, if one was given. A zero statusCode sends message 15; a server error
 * or transport failure sends message 16 with the RequestErrorInfo in obj and planId and the
 * counter in its data Bundle.
 */
package com.dangdang.lightreading.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.dangdang.lightreading.common.ServerConfig;
import com.dangdang.zframework.network.http.HttpMode;
import com.dangdang.zframework.network.request.ResponseListener.NetworkResponse;

public final class OpenNotificationRequest extends BaseRequest {

	private String planId;// 推送消息id
	private Handler handler;
	/**
	 * Static, so it counts constructions of this class across the process, not sends per instance.
	 */
	private static int retryCount;//消息推送命中的次数

	public OpenNotificationRequest(String planId, Handler handler) {
		super();
		this.planId = planId;
		this.handler = handler;
		//消息推送命中次数统计
		this.retryCount = this.retryCount + 1;
		this.setToMainThread(false);// 返回非主线程
		this.setEncode("utf-8");
	}

	@Override
	public final String getActionName() {
		return "getOpenNotification";
	}

	@Override
	public final HttpMode getHttpMode() {
		return HttpMode.GET;
	}

	@Override
	public final void buildParams(StringBuilder stringBuilder) {
		stringBuilder.append("&planId=");
		stringBuilder.append(planId);
	}

	@Override
	public final String getBaseUrl() {
		return ServerConfig.mediaApiUrl;
	}

	@Override
	protected final void onSuccess(NetworkResponse response,
			RequestErrorInfo errorInfo, JSONObject jsonObject) {
		// A null errorInfo or statusCode counts as failure, not as an exception.
		boolean success = errorInfo != null && errorInfo.statusCode != null
				&& errorInfo.statusCode.equals("0");// 请求是否成功
		if (success) {
			if (handler != null) {
				Message msg = handler
						.obtainMessage(15);
				handler.sendMessage(msg);
			}
		} else {
			dispatchResult(errorInfo);
		}
	}

	@Override
	protected final void onFailure(NetworkResponse response) {
		// A transport failure has no server reply, so an errorInfo with code "9998" and a fixed
		// message is built here.
		RequestErrorInfo errorInfo = new RequestErrorInfo();
		errorInfo.errorCode = "9998";
		errorInfo.errorMessage = "无网络";
		dispatchResult(errorInfo);
	}

	private void dispatchResult(RequestErrorInfo errorInfo) {

		if (handler != null) {
			Message msg = handler
					.obtainMessage(16);
			msg.obj = errorInfo;
			Bundle bundle = new Bundle();
			bundle.putString("BAIDU_PUSH_MSG_ID",planId);
			// The counter is read at dispatch, so it counts every construction up to then: once
			// three requests have been created, each later failure reports 3.
			bundle.putInt("BAIDU_PUSH_MSG_RETRY_COUNT",retryCount);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

}
