/*
 * Builds a bitmap request whose URL is the given base followed directly by "action=getCaptcha".
 * Its outcome goes to a CaptchaResponseListener, which posts results to the stored handler.
 */
package com.dangdang.login.request;

import android.os.Handler;

import com.dangdang.zframework.network.request.BitmapRequest;

/**
 * 登录模块_获取验证码requset
 */
public final class CaptchaRequest extends BitmapRequest {
	/**
	 * Read by CaptchaResponseListener to post its result messages.
	 */
	Handler handler;

	private String url; // request_url

	public CaptchaRequest(Handler handler, String baseURL) {
		super(null, (byte) 0);
		mOnCommandListener = new CaptchaResponseListener(this);

		this.handler = handler;
		this.url = baseURL + "action=getCaptcha";
	}

	@Override
	public final String getUrl() {
		return this.url;
	}

}
