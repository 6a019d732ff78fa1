/*
 * Static getters that give the share code its per-platform identifiers and endpoints; all of them
 * return fixed strings except the WeChat host, which is read from a system property on every call.
 */
package com.dangdang.ddsharesdk;

/**
 * 分享平台的应用参数(各平台发放的key, 此处为占位值)
 */
public final class ShareConfig {

	/**
	 * Private, so the class is used only through its static getters.
	 */
	private ShareConfig() {
	}

	public static String getWeChatAppId() {
		return "YOUR_WECHAT_APP_ID";
	}

	/**
	 * WeChat's API server; the setting lightreading.weixin.host points the app at another one.
	 */
	public static String getWeixinHost() {
		return System.getProperty("lightreading.weixin.host", "https://api.weixin.qq.com");
	}

	public static String getWeixinAppSecret() {
		return "YOUR_WECHAT_APP_SECRET";
	}

	public static String getQqAppId() {
		return "YOUR_QQ_APP_ID";
	}

	public static String getWeiboAppKey() {
		return "YOUR_WEIBO_APP_KEY";
	}

	public static String getWeiboRedirectUrl() {
		return "https://api.weibo.com/oauth2/default.html";
	}

	public static String getWeiboScope() {
		return "all";
	}
}
