/*
 * Logs in by POST with an account name, password and captcha code. The constructor URL-encodes
 * these credentials, getPost puts them in the body along with the product code, and the URL
 * carries only the action. On success a LoginResult is sent to the handler as message 1. A server
 * error sends message 0 with the error message, and a network or parse failure sends message 0
 * with an empty string.
 */
package com.dangdang.login.request;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dangdang.login.DdProductType;
import com.dangdang.login.LoginResult;
import com.dangdang.zframework.network.http.HttpMode;
import com.dangdang.zframework.network.request.ResponseListener.NetworkResponse;

/**
 * 使用密码登录接口
 */
public final class PasswordLoginRequest extends LoginRequest {

	private String userName; // 用户账号

	private String password; // 密码

	private String captchaCode; // 验证码

	private String key;

	private String path; // server_base_path

	private Handler handler; // 回调handler

    private int loginClient;

	public PasswordLoginRequest(Handler handler, String userName, String password, String captchaCode, String key,
			String path, DdProductType productType) {
		super();
		this.handler = handler;

		// Encoding happens once here, so getPost appends the stored values directly; a value that
		// fails to encode is sent as an empty string.
		this.userName = encode(userName);
		this.password = encode(password);
		this.captchaCode = encode(captchaCode);
		this.key = encode(key);
		this.path = path;
        this.loginClient = DdProductType.toCode(productType);

	}

	/**
	 * 请求方式
	 * 
	 * @return HttpMode
	 */
	@Override
	public final HttpMode getHttpMode() {
		return HttpMode.POST;
	}

	/**
	 * action，接口对应的Action
	 * 
	 * @return String
	 */
	@Override
	public final String getAction() {
		return "loginV2";
	}

	/**
	 * post要发送的内容
	 * 
	 * @return Post Content
	 */
	@Override
	public final String getPost() {
		StringBuilder builder = new StringBuilder();
		builder.append("&userName=").append(userName);
		builder.append("&passWord=").append(password);
		builder.append("&code=").append(captchaCode);
		builder.append("&key=").append(key);
		// The same encoded key is sent under both "key" and "pdfkey".
		builder.append("&pdfkey=").append(key);
        builder.append("&loginClient=").append(loginClient);

		return builder.toString();
	}

	/**
	 * 设置参数
	 * 
	 * @param builder
	 *            String
	 */
	@Override
	public final void appendParams(StringBuilder builder) {
	}

	@Override
	protected final void onSuccess(ResponseStatus status, JSONObject response) {
		// A non-"0" code and a missing "data" object both fall through to the error branch.
		if (response != null && isSuccess()) {
			LoginResult result = new LoginResult();

			result.token = response.getString("token"); // 设置 token
			result.userPubId = response.getString("userPubId"); // 设置 userPubId
			JSONObject user = response.getJSONObject("user");
			// The "user" block may be absent; nickName and custImg then stay unset.
			if (user != null) {
				String nickname = user.getString("nickName");
				// Example: nickName "" and userName "abc" give the result nickName "abc".
				result.nickName = TextUtils.isEmpty(nickname) ? user.getString("userName") : nickname; // 设置 nickName
				result.custImg = user.getString("headportrait"); // 设置custImg
			}

			Message message = handler.obtainMessage(1, result);
			this.handler.sendMessage(message);
		} else {
			Message message = handler.obtainMessage(0, status.errorMessage);
			this.handler.sendMessage(message);
		}
	}

	@Override
	protected final void onFailure(NetworkResponse error) {
		Message message = handler.obtainMessage(0, "");
		this.handler.sendMessage(message);
	}

	@Override
	public final String getBaseUrl() {
		return path;
	}

}
