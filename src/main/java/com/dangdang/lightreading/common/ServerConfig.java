/*
 * Holds server endpoints chosen by currentEnv. The host getters and the static initializer map the
 * test alias to fixed test addresses and most other environments to onlineHost, which the
 * lightreading.host system property can override. The static URL fields are computed once at class
 * load from currentEnv as it stands then, while the getters read currentEnv on every call.
 * Assigning currentEnv later therefore changes only what the getters return.
 */
package com.dangdang.lightreading.common;

public final class ServerConfig {
	/** Host of every online address; the setting lightreading.host points the app at another server. */
	private static final String onlineHost = System.getProperty("lightreading.host", "http://e.bookstore.example");
	public static String testEnvId = "test153";
	public static String stagingEnvId = "staging";
	public static String onlineEnvId = "online";

	public static String testEnvAlias = "test153";

	public static String currentEnv = onlineEnvId;

	/**
	 * Evaluated once at class load; it does not follow later changes to currentEnv.
	 */
	public static boolean isOnlineEnv = currentEnv.equals(onlineEnvId);
	public static String apiUrl;
	public static String mediaUrl;
	public static final String uploadBackgroundUrl;

	private static String mobileApiUrlOnline = onlineHost + "/mobile/api2.do";

	private static String mobileApiUrlTest = "http://203.0.113.131/mobile/api2.do";

	public static String mediaApiUrl;
	public static String downloadUrl;
	public static String productUrl;

	public static final String articleDetailUrl;
	public static final String wenjiDetailUrl;

	/** Host of the article pages, without a trailing slash. */
	public static String getBaseUrl(){
		return getWebHost();
	}

	public static String getMediaHost(){
		String mediaHost;
		if(currentEnv.equals(testEnvAlias)){
			mediaHost = "http://203.0.113.153:8989/";
		} else if(currentEnv.equals(stagingEnvId)){
			mediaHost = onlineHost;
		} else{
			//defalutEnv
			mediaHost = onlineHost;
		}
		return mediaHost;
	}

	private static String getWebHost(){
		String webHost;
		if(currentEnv.equals(testEnvAlias)){
			webHost = "http://203.0.113.131";
		}else if(currentEnv.equals(onlineEnvId)){
			webHost = onlineHost;
		}else{
			webHost = onlineHost;
		}
		return webHost;
	}

	/**
	 * Same hosts as getMobileApi2Url, but without the trailing '?'.
	 */
	public static String getMobileApiBase(){
		String mobileApiUrl;
		if(currentEnv.equals(testEnvAlias)){
			mobileApiUrl = mobileApiUrlTest;
		} else if(currentEnv.equals(onlineEnvId)){
			mobileApiUrl = mobileApiUrlOnline;
		} else {
			//defalutEnv
			mobileApiUrl = mobileApiUrlOnline;
		}
		return mobileApiUrl;
	}

	public static String getMobileApi2Url(){
		String api;
		if(currentEnv.equals(testEnvAlias)){
			api = "http://203.0.113.131/mobile/api2.do?";
		}else if(currentEnv.equals(onlineEnvId)){
			api = onlineHost + "/mobile/api2.do?";
		}else{
			api = onlineHost + "/mobile/api2.do?";
		}
		return api;
	}

	static {
		// Staging gets its own apiUrl here, while the getters send staging to onlineHost; an
		// unrecognized environment leaves apiUrl empty.
		if(currentEnv.equals(testEnvAlias)){
			apiUrl = "http://203.0.113.174/mobile/api2.do?";
		}else if(currentEnv.equals(onlineEnvId)){
			apiUrl = onlineHost + "/mobile/api2.do?";
		}else if(currentEnv.equals(stagingEnvId)){
			apiUrl = "http://203.0.113.28/mobile/api2.do?";
		}else {
			apiUrl = "";
		}
		// Static initializers run in textual order, so onlineHost and currentEnv are already set
		// when getMediaHost is called here.
		mediaUrl = getMediaHost()+"/media/api2.go?";
		uploadBackgroundUrl = getMediaHost()+"/media/api2.go?action=uploadAnthologyBackGround";

		// Both non-test branches yield onlineHost, so only the test alias selects a separate media
		// API address.
		mediaApiUrl = (currentEnv.equals(testEnvAlias) ? "http://203.0.113.149" : (currentEnv.equals(onlineEnvId) ? onlineHost
				: onlineHost)) + "/media/api.go?";
		//下载地址
		downloadUrl = onlineHost + "/block_mobileClient_download.htm?channel=30082";

		productUrl = onlineHost + "/media/h5/bookStore/product.html?channelId=70002";

		// These final URLs stay fixed to the web host of the environment at class load.
		articleDetailUrl = getWebHost() + "/block_fanpian_wenzhang_detail.htm?";
		wenjiDetailUrl = getWebHost() + "/block_fanpian_wenji_detail.htm?";
	}
}
