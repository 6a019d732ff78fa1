/*
 * Builds the HTTPS request for a WeChat user's profile from an access token and openId. The host
 * comes from ShareConfig, and the raw string response goes to the caller's listener.
 */
package com.dangdang.login.request;

import com.dangdang.zframework.network.http.HttpType;
import com.dangdang.zframework.network.request.ResponseListener;
import com.dangdang.zframework.network.request.StringRequest;
import com.dangdang.ddsharesdk.ShareConfig;

/**
 * 联合登录_获取用户个人信息Request
 */
public final class WeixinUserInfoRequest extends StringRequest {

	private String accessToken; // 授权凭证
	private String openId;

	public WeixinUserInfoRequest(ResponseListener<String> listener, String accessToken, String openId) {
		super(listener);
		this.accessToken = accessToken;
		this.openId = openId;
	}

	@Override
	public final String getUrl() {
		// Both values are placed into the query as given, with no encoding.
		return ShareConfig.getWeixinHost() + "/sns/userinfo?access_token=" + accessToken + "&openid=" + openId;
	}

    @Override
    public final HttpType getHttpType() {
        return HttpType.HTTPS;
    }

}
