/*
 * Requests the user's whole favorites list in one page and posts the outcome to a Handler. A zero
 * statusCode sends what 5 with the parsed MyFavor list in obj; a server error sends what 6 with
 * status.code in arg1 and status.message in obj; a transport failure sends what 6 with arg1 -1 and
 * no obj.
 */
package com.dangdang.lightreading.request;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.dangdang.lightreading.domain.MyFavor;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.http.HttpMode;
import com.dangdang.zframework.network.request.ResponseListener.NetworkResponse;

import java.util.List;

/**
 * 收藏－－列表请求
 */
public final class FavorListRequest extends BaseRequest {

	private String token;
	private Handler handler;
	/**
	 * Integer.MAX_VALUE is sent as "pageSize=2147483647", so the server is asked for every entry
	 * at once.
	 */
	private static int pageSize = Integer.MAX_VALUE;

	public FavorListRequest(Handler handler, String token) {
		super();
		this.token = token;
		this.handler = handler;
		this.setHoldSame(false);
	}

	@Override
	public final String getActionName() {
		return "storeUpDigest";
	}

	@Override
	public final void buildParams(StringBuilder stringBuilder) {
		stringBuilder.append("&op=get");
		stringBuilder.append("&pageSize=");
		stringBuilder.append(pageSize);
		stringBuilder.append("&token=");
		stringBuilder.append(token);

	}

	@Override
	protected final void onSuccess(NetworkResponse response,
			RequestErrorInfo errorInfo, JSONObject jsonObject) {
		logMessage("url=" + response.url);
		logMessage("code=" + response.statusCode);
		logMessage("expCode=" + errorInfo);
		logMessage("jsonObject=" + jsonObject);
		Message msg = handler.obtainMessage();
		if ("0".equals(errorInfo.statusCode)) {
			msg.what = 5;
			List<MyFavor> list = JSONObject.parseArray(
					jsonObject.getString("digestList"), MyFavor.class);
			// obj is null when digestList is absent, since parseArray returns null for null text.
			msg.obj =list ;
		} else {
			msg.what = 6;
			msg.arg1 = -2;
			msg.arg1 = jsonObject.getJSONObject("status")
					.getIntValue("code");
			msg.obj = jsonObject.getJSONObject("status")
					.getString("message");
		}
		handler.sendMessage(msg);
	}

	@Override
	protected final void onFailure(NetworkResponse response) {
		logMessage("url=" + response.url);
		logMessage("code=" + response.statusCode);
		logMessage("GetFavorListRequest  failed");
		Message msg = handler.obtainMessage();
		msg.what = 6;
		// -1 here marks a transport failure; server codes arrive in arg1 on the error branch of
		// onSuccess.
		msg.arg1 = -1;
		handler.sendMessage(msg);

	}

	@Override
	public final HttpMode getHttpMode() {
		return HttpMode.GET;
	}

	private void logMessage(String msg) {
		Logger.log(this.getClass().getSimpleName(), msg);
	}

}
