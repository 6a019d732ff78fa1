/*
 * Adds digests to, or removes them from, the user's favorites with one POST and posts the result
 * to a Handler. what is 3 for saving and 4 for cancelling; arg1 is 0 on success, the server's
 * status.code on a server error with status.message in obj, or -1 on transport failure with a
 * fixed message in obj.
 */
package com.dangdang.lightreading.request;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.http.HttpMode;
import com.dangdang.zframework.network.request.ResponseListener.NetworkResponse;

import java.util.List;

/**
 * 收藏－添加-或者取消收藏
 */
public class FavorUpdateRequest extends BaseRequest {
	public static enum FavorAction {
		SaveFavor, CancelFavor;

		/**
		 * Maps SaveFavor to "save" and CancelFavor to "cancel"; the value becomes the op
		 * parameter.
		 */
		public static String toApiValue(FavorAction favorAction) {
			String value = null;
			switch (favorAction) {
			case CancelFavor:
				value = "cancel";
				break;
			case SaveFavor:
				value = "save";
				break;
			default:
				break;
			}
			return value;
		}
	};

	private static final Logger logger = Logger
			.getLogger(FavorUpdateRequest.class);

	private Handler handler;
	private List<Long> digestIds;// 文章id
	private String token;// 会话key
	private FavorAction action;
	private String actionName;// 操作的类型

	public FavorUpdateRequest(Handler handler, FavorAction action,
			List<Long> digestIds, String token) {
		super();
		this.handler = handler;
		this.action = action;
		// The op value is fixed at construction, so action and actionName stay in step.
		this.actionName = FavorAction.toApiValue(action);
		this.digestIds = digestIds;
		this.token = token;

	}

	@Override
	public final String getActionName() {
		return "storeUpDigest";
	}

	@Override
	public HttpMode getHttpMode() {
		return HttpMode.POST;
	}

	@Override
	public final void buildParams(StringBuilder stringBuilder) {
		stringBuilder.append("&op=");
		stringBuilder.append(actionName);
		stringBuilder.append("&digestIds=");
		// Ids are comma-joined: for [7, 8, 9] the loop appends 7 and 8 each with a trailing comma,
		// then 9, giving "digestIds=7,8,9"; an empty list leaves "digestIds=" with no value.
		if (!digestIds.isEmpty()) {
			if (digestIds.size() == 1) {
				stringBuilder.append(digestIds.get(0));
			} else {
				for (int i = 0; i < digestIds.size() - 1; i++) {
					stringBuilder.append(String.valueOf(digestIds.get(i)) + ",");
				}
				stringBuilder.append(digestIds.get(digestIds.size() - 1));
			}
		}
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
		// obtainMessage starts with what 0, so a null action leaves what at 0.
		if (action == FavorAction.SaveFavor) {
			msg.what = 3;
		} else if (action == FavorAction.CancelFavor) {
			msg.what = 4;
		}
		if ("0".equals(errorInfo.statusCode)) {
			msg.arg1 = 0;
			handler.sendMessage(msg);
		} else {
			msg.arg1 = jsonObject.getJSONObject("status").getIntValue("code");
			msg.obj = jsonObject.getJSONObject("status").getString("message");
			handler.sendMessage(msg);
		}

	}

	@Override
	protected final void onFailure(NetworkResponse response) {
		Message msg = handler.obtainMessage();
		if (action == FavorAction.SaveFavor) {
			msg.what = 3;
		} else if (action == FavorAction.CancelFavor) {
			msg.what = 4;
		}
		msg.arg1 = -1;
		// The fixed text stands in for a server message, since none arrives on this path.
		msg.obj = "未知错误";
		handler.sendMessage(msg);

	}

	private void logMessage(String msg) {
		Logger.log(this.getClass().getSimpleName(), msg);
	}

}
