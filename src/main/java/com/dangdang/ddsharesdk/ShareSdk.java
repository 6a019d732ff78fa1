/*
 * Static entry point whose logout makes a new Weibo handle from the activity and passes it the
 * content and callback.
 */
package com.dangdang.ddsharesdk;

import android.app.Activity;

import com.dangdang.ddsharesdk.model.ShareContent;
import com.dangdang.ddsharesdk.weibo.WeiboShareHandle;

/**
 * 分享SDK入口: 注销新浪微博授权
 */
public final class ShareSdk {

	private ShareSdk() {
	}

	public static void logout(Activity activity, ShareContent content, ShareCallback callback) {
		new WeiboShareHandle(activity).logout(content, callback);
	}
}
