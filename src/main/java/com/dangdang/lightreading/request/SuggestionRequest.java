/*
 * Either fetches the user's stored contact way or submits feedback, depending on the action
 * string. An action of "get" sends a GET with the token and act. Any other action POSTs the
 * URL-encoded advice, an optional token and the contact way. Results come back through the
 * Handler: what is 7 on the get path and 8 for a submission, and arg1 is 0 on success and -1
 * otherwise. For a get, obj holds the contact way, or an empty string on a non-zero status. A
 * rejected submission carries the server's message in obj.
 */
package com.dangdang.lightreading.request;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.http.HttpMode;
import com.dangdang.zframework.network.request.ResponseListener.NetworkResponse;

/**
 * 提交意见
 */
public final class SuggestionRequest extends BaseRequest {
	/**
	 * 意见
	 */
	private String advice;

	/**
	 * 用户登陆凭证
	 */
	private String token;

	/**
	 * 用户联系方式
	 */
	private String contactWay;

	/**
	 * 用户动作，为 get 时获取联系方式，否则提交意见
	 */
	private String action;

	/**
	 * Must not be null, because every outcome is reported by sending a message to it.
	 */
	private Handler handler;

	public SuggestionRequest(Handler handler, String advice, String token,
			String contactWay, String action) {
		this.handler = handler;
		this.advice = advice;
		this.token = token;
		this.contactWay = contactWay;
		this.action = action;
	}

	@Override
	public void buildParams(StringBuilder builder) {
		// action must not be null, because equals is called on it here, in getHttpMode, and in
		// both callbacks.
		if (action.equals("get")) {
			builder.append("&token=").append(token);
			builder.append("&act=").append(action);
		} else {
			// The values are URL-encoded, so '&', '=' or '%' in the text stay inside their value.
			builder.append("&advice=").append(encode(advice));
			// A null or empty token is left out of the submission.
			if (token != null && !token.equals("")) {
				builder.append("&token=").append(encode(token));
			}
			builder.append("&contactway=").append(encode(contactWay));
			builder.append("&act=").append(action);
		}
	}

	@Override
	public HttpMode getHttpMode() {
		if (action.equals("get")) {
			return HttpMode.GET;
		} else {
			return HttpMode.POST;
		}
	}

	@Override
	public String getActionName() {
		return "suggestionDigest";
	}

	@Override
	protected void onSuccess(NetworkResponse netResponse,
			RequestErrorInfo errorInfo, JSONObject jsonObject) {
		logMessage("url=" + netResponse.url);
		logMessage("code=" + netResponse.statusCode);
		logMessage("expCode=" + errorInfo);
		logMessage("jsonObject=" + jsonObject);
		// obtainMessage returns a pooled Message whose target is this handler, and sendMessage
		// below delivers it on that handler's thread.
		Message msg = handler.obtainMessage();
		if (action.equals("get")) {
			msg.what = 7;
			if ("0".equals(errorInfo.statusCode)) {
				// jsonObject is already the data node, which holds contactWay.
				String contact = jsonObject.getString("contactWay");
				msg.arg1 = 0;
				msg.obj = contact;
			} else {
				msg.arg1 = -1;
				msg.obj = "";
			}

		} else {
			msg.what = 8;

			if ("0".equals(errorInfo.statusCode)) {
				msg.arg1 = 0;
			} else {
				msg.arg1 = -1;
				// On a non-zero code, jsonObject is the whole reply, so the message is read from
				// its status node.
				msg.obj = jsonObject.getJSONObject("status").getString("message");
			}
		}
		handler.sendMessage(msg);
	}

	@Override
	protected void onFailure(NetworkResponse netResponse) {
		logMessage("url=" + netResponse.url);
		logMessage("code=" + netResponse.statusCode);
		logMessage("suggestionDigest  failed");
		Message msg = handler.obtainMessage();
		if (action.equals("get")) {
			msg.what = 7;
		} else {
			msg.what = 8;
		}
		// A network failure or a malformed reply reports -1 with no obj, under the same what value
		// as the matching success.
		msg.arg1 = -1;
		handler.sendMessage(msg);
	}

	private void logMessage(String message) {
		Logger.info(getClass().getSimpleName(), message);
	}
}
