/*
 * Fetches one digest's detail by GET and reports to a Handler with a message whose what is 0 on
 * every path: arg1 0 with a Detail (or null) in obj, -1 with the server's status message, or -2 on
 * transport failure. onSuccess maps fields of the digestDetail object onto a new Detail, and the
 * token is sent only when non-empty.
 */
package com.dangdang.lightreading.request;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.dangdang.lightreading.domain.Author;
import com.dangdang.lightreading.domain.BookInfo;
import com.dangdang.lightreading.domain.Detail;
import com.dangdang.lightreading.domain.Tag;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.http.HttpMode;
import com.dangdang.zframework.network.request.ResponseListener.NetworkResponse;

import java.util.List;

/**
 * 详情页请求
 */
public final class DigestDetailRequest extends BaseRequest {
	private Handler handler;
	private long digestId;
	private String token;

	public DigestDetailRequest(Handler handler, long digestId, String token) {
		this.handler = handler;
		this.digestId = digestId;
		this.token = token;
	}

	@Override
	public final HttpMode getHttpMode() {
		return HttpMode.GET;
	}

	@Override
	public final String getActionName() {
		return "getDigestDetail";
	}

	@Override
	public final void buildParams(StringBuilder stringBuilder) {
		stringBuilder.append("&digestId=");
		stringBuilder.append(digestId);
		// A null or empty token adds no token parameter, so digestId 42 gives just "&digestId=42".
		if (token != null && !token.equals("")) {
			stringBuilder.append("&token=");
			stringBuilder.append(token);
		}
	}

	@Override
	protected final void onSuccess(NetworkResponse response,
			RequestErrorInfo errorInfo, JSONObject jsonObject) {
		logMessage("url=" + response.url);
		logMessage("code=" + response.statusCode);
		logMessage("expCode=" + errorInfo);
		logMessage("jsonObject=" + jsonObject);
		Message msg = Message.obtain();
		msg.what = 0;
		if ("0".equals(errorInfo.statusCode)) {
			msg.arg1 = 0;
			Detail detail = new Detail();
			JSONObject digestDetailJson = jsonObject.getJSONObject("digestDetail");
			// A missing digestDetail object still reports arg1 0, but with a null obj, so
			// receivers must check obj.
			if (digestDetailJson == null) {
				detail = null;
			} else {
				// getBooleanValue, getIntValue and getLongValue give false or 0 for absent keys,
				// so missing fields fall back to those values instead of failing.
				detail.setmIsAlreadyMark(digestDetailJson.getBooleanValue("alreayMark"));
				List<Author> authorList = JSONObject.parseArray(
						digestDetailJson.getString("authorList"), Author.class);
				// parseArray and parseObject return null for absent text, and these checks then
				// leave Detail's own defaults in place.
				if (authorList != null) {
					detail.setmAuthors(authorList);
				}
				BookInfo bookInfo = JSONObject.parseObject(digestDetailJson.getString("ebookInfo"),
						BookInfo.class);
				if (bookInfo != null) {
					detail.setmBookInfo(bookInfo);
				}
				detail.setmTitle(digestDetailJson.getString("cardTitle"));
				detail.setmType(digestDetailJson.getString("cardType"));
				detail.setmContentUrl(digestDetailJson.getString("cardUrl"));
				detail.setmDetailId(digestDetailJson.getLongValue("digestId"));
				detail.setmCoverPicPath(digestDetailJson.getString("pic1Path"));
				detail.setmChapterDigest(digestDetailJson.getString("cardRemark"));
				detail.setmMoodType(digestDetailJson.getIntValue("mood"));
				detail.setmReviewCount(digestDetailJson.getIntValue("reviewCnt"));
				List<Tag> tagList = JSONObject.parseArray(digestDetailJson.getString("signList"),
						Tag.class);
				if (tagList != null) {
					detail.setmTags(tagList);
				}
			}
			msg.obj = detail;
		} else {
			msg.arg1 = -1;
			// On a nonzero statusCode obj carries the server's status.message string instead of a
			// Detail.
			msg.obj = jsonObject.getJSONObject("status")
					.getString("message");
		}
		handler.sendMessage(msg);
	}

	@Override
	protected final void onFailure(NetworkResponse response) {
		logMessage("url=" + response.url);
		logMessage("code=" + response.statusCode);
		logMessage("GetDetailChapterRequest  failed");
		Message msg = Message.obtain();
		msg.what = 0;
		// -2 separates a transport failure from the server error's -1.
		msg.arg1 = -2;
		handler.sendMessage(msg);
	}

	private void logMessage(String msg) {
		Logger.log(this.getClass().getSimpleName(), msg);
	}

}
