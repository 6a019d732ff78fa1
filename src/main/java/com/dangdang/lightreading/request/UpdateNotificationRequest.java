/*
 * Sends the push user and channel ids with a GET to ServerConfig.mediaApiUrl and reports to a
 * Handler, if one was given, with message 13 on a zero statusCode and message 14 otherwise.
 * Replies are delivered off the main thread, so the Handler's own thread is where they are
 * handled.
 */
package com.dangdang.lightreading.request;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.dangdang.lightreading.common.ServerConfig;
import com.dangdang.zframework.network.http.HttpMode;
import com.dangdang.zframework.network.request.ResponseListener.NetworkResponse;

public final class UpdateNotificationRequest extends BaseRequest {

	private String channelId;
	private String userId;
	private Handler handler;
	/**
	 * Both ids are fixed at 3 for every instance and sent as they stand.
	 */
	private int appId = 3;
	private int deviceTypeNo = 3;

	public UpdateNotificationRequest(String userId, String channelId,
			Handler handler) {
		super();
		this.channelId = channelId;
		this.userId = userId;
		this.handler = handler;
		this.setToMainThread(false);// 返回非主线程
		this.setEncode("utf-8");
	}

	@Override
	public final String getActionName() {
		return "getUpdateNotification";
	}

	@Override
	public final HttpMode getHttpMode() {
		return HttpMode.GET;
	}

	@Override
	public final void buildParams(StringBuilder stringBuilder) {
		// With userId "u" and channelId "c" this appends
		// "&appId=3&extUserId=u&extChannelId=c&deviceTypeNo=3".
		stringBuilder.append("&appId=");
		stringBuilder.append(appId);
		stringBuilder.append("&extUserId=");
		stringBuilder.append(userId);
		stringBuilder.append("&extChannelId=");
		stringBuilder.append(channelId);
		stringBuilder.append("&deviceTypeNo=");
		stringBuilder.append(deviceTypeNo);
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
			// With a null handler the success is dropped, and dispatchResult does the same for
			// failures.
			if (handler != null) {
				Message msg = handler
						.obtainMessage(13);
				handler.sendMessage(msg);
			}
		} else {
			dispatchResult(errorInfo);
		}
	}

	@Override
	protected final void onFailure(NetworkResponse response) {
		// Without a server reply, the failure is described by a built errorInfo with code "9998"
		// and a fixed message.
		RequestErrorInfo errorInfo = new RequestErrorInfo();
		errorInfo.errorCode = "9998";
		errorInfo.errorMessage = "网络错误";
		dispatchResult(errorInfo);
	}

	private void dispatchResult(RequestErrorInfo errorInfo) {

		if (handler != null) {
			// Failure is message 14 with the RequestErrorInfo in obj. A server failure may carry a
			// null errorInfo here.
			Message msg = handler
					.obtainMessage(14);
			msg.obj = errorInfo;
			handler.sendMessage(msg);
		}
	}

}
