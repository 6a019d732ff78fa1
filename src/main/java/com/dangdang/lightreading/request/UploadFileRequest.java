/*
 * Uploads a file, passed in as a string, to the API base address as a POST, and reports the
 * outcome through a Handler message whose what is 10. The constructor URL-encodes the token, name,
 * type and content once, so buildParams appends them as they are. It also maps the login type to a
 * numeric third_id. On a zero status, arg1 is 0 and obj holds the returned imghead value. On a
 * non-zero status, arg1 is the server code and obj is its message. A network failure sends -1 with
 * the HTTP status in the text.
 */
package com.dangdang.lightreading.request;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.dangdang.lightreading.common.ServerConfig;
import com.dangdang.lightreading.common.UserInfo;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.http.HttpMode;
import com.dangdang.zframework.network.request.ResponseListener.NetworkResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 媒体文件上传
 */
public final class UploadFileRequest extends BaseRequest {

	/**
	 * 上传的文件内容
	 */
	private String fileStr;

	/**
	 * 文件的扩展名
	 */
	private String fileType;

	/**
	 * 文件名
	 */
	private String fileName;

	/**
	 * 用户登陆凭证
	 */
	private String token;

	private Handler handler;

	/**
	 * Filled from the login type by UserInfo.LoginType.getPayType; it stays 0 if an encoding
	 * exception is thrown first.
	 */
	private int thirdId;

	/**
	 * @param token
	 *            用户登陆凭证
	 * @param fileName
	 *            文件名
	 * @param fileType
	 *            文件的扩展名
	 * @param loginType
	 *            登录方式
	 * @param fileStr
	 *            文件内容
	 */
	public UploadFileRequest(Handler handler, String token, String fileName,
			String fileType, UserInfo.LoginType loginType, String fileStr) {
		this.handler = handler;
		// Encoding happens here, not in buildParams, so each value is encoded exactly once even if
		// the body is built several times.
		try {
			this.token = URLEncoder.encode(token, "UTF-8");
			this.fileName = URLEncoder.encode(fileName, "UTF-8");
			this.fileType = URLEncoder.encode(fileType, "UTF-8");
			this.fileStr = URLEncoder.encode(fileStr, "UTF-8");
			this.thirdId = UserInfo.LoginType.getPayType(loginType);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public HttpMode getHttpMode() {
		return HttpMode.POST;
	}

	@Override
	public void buildParams(StringBuilder builder) {
		builder.append("&token=").append(token);
		builder.append("&fileName=").append(fileName);
		builder.append("&fileType=").append(fileType);
		builder.append("&fileStr=").append(fileStr);
		builder.append("&loginClient=").append("2");
		builder.append("&third_id=").append(thirdId);
		try {
			String bodyContent = URLEncoder.encode(builder.toString(),
					"UTF-8");
			StringBuilder builder1 = new StringBuilder();
			builder1.append(bodyContent);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getBaseUrl() {
		// Overrides the base address, so uploads go to ServerConfig.apiUrl instead of mediaUrl.
		return ServerConfig.apiUrl;
	}

	@Override
	public String getActionName() {
		return "uploadFile";
	}

	@Override
	protected void onSuccess(NetworkResponse netResponse,
			RequestErrorInfo errorInfo, JSONObject jsonObject) {
		logMessage("url=" + netResponse.url);
		logMessage("code=" + netResponse.statusCode);
		logMessage("expCode=" + errorInfo);
		logMessage("jsonObject=" + jsonObject);
		Message msg = handler.obtainMessage();
		msg.what = 10;

		if ("0".equals(errorInfo.statusCode)) {
			msg.arg1 = 0;
			// On success, jsonObject is already the data node, so imghead is read from it
			// directly.
			msg.obj = jsonObject.getString("imghead");
		} else {
			// On a non-zero code, jsonObject is the whole reply. Its code string is read as a long
			// and narrowed to an int for arg1.
			msg.arg1 = (int) jsonObject.getJSONObject("status").getLongValue("code");
			msg.obj = jsonObject.getJSONObject("status").getString("message");
		}
		handler.sendMessage(msg);
	}

	@Override
	protected void onFailure(NetworkResponse netResponse) {
		Message msg = handler.obtainMessage();
		msg.what = 10;
		msg.arg1 = -1;
		// The HTTP status goes into the text, for example "未知错误 errorno = 500".
		msg.obj = "未知错误 errorno = " + netResponse.statusCode;
		handler.sendMessage(msg);
	}

	private void logMessage(String message) {
		Logger.info(getClass().getSimpleName(), message);
	}

}
