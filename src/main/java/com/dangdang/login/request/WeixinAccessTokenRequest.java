/*
 * Builds the HTTPS request that trades a WeChat authorization code for an access token. The host,
 * app ID and app secret come from ShareConfig, and the raw response goes to the caller's listener.
 */
package com.dangdang.login.request;

import com.dangdang.zframework.network.http.HttpType;
import com.dangdang.zframework.network.request.ResponseListener;
import com.dangdang.zframework.network.request.StringRequest;
import com.dangdang.ddsharesdk.ShareConfig;

/**
 * 微信登录：获取access_token Request
 */
public final class WeixinAccessTokenRequest extends StringRequest {

	private String authCode; // 授权码

	public WeixinAccessTokenRequest(ResponseListener<String> listener, String authCode) {
		super(listener);
		this.authCode = authCode;
	}

	@Override
	public final String getUrl() {
		// The authorization code is placed into the query without encoding, and grant_type is
		// fixed to authorization_code.
		return ShareConfig.getWeixinHost() + "/sns/oauth2/access_token?appid="
				+ ShareConfig.getWeChatAppId()
				+ "&secret="
				+ ShareConfig.getWeixinAppSecret()
				+ "&code="
				+ authCode
				+ "&grant_type=authorization_code";
	}

    @Override
    public final HttpType getHttpType() {
        return HttpType.HTTPS;
    }

}
