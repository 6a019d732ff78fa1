/*
 * Keeps one Weibo handle in a static field: obtainHandle replaces it and returns it, and share
 * sends the content and callback to it.
 */
package com.dangdang.ddsharesdk;

import android.content.Context;

import com.dangdang.ddsharesdk.model.ShareContent;
import com.dangdang.ddsharesdk.weibo.WeiboShareHandle;

/**
 * 新浪微博分享: obtainHandle建立分享用的handle, share用这个handle分享(授权的结果也回到它)
 */
public final class WeiboShareManager {

	private static WeiboShareHandle handle;

	private WeiboShareManager() {
	}

	public static WeiboShareHandle obtainHandle(Context context) {
		handle = new WeiboShareHandle(context);
		return handle;
	}

	public static void share(Context context, ShareContent content, ShareCallback callback) {
		// obtainHandle must have run first, or handle is null.
		handle.share(content, callback);
	}
}
