/*
 * Builds QQ share bundles from a ShareContent and sends each from a new thread: shareToQqFriend
 * goes through qqShareApi via QqFriendShareTask, and shareToQqZone goes through a freshly created
 * tauth via QqZoneShareTask. Both first register the content and callback with ShareManager and
 * signal the start, so the listeners' later reports reach that callback.
 */
package com.dangdang.ddsharesdk.qq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dangdang.ddsharesdk.ShareCallback;
import com.dangdang.ddsharesdk.ShareConfig;
import com.dangdang.ddsharesdk.ShareManager;
import com.dangdang.ddsharesdk.model.ShareContent;
import com.tencent.connect.b.i;

import java.util.ArrayList;

/**
 * Description: QQ分享工具类
 * 
 */
public final class QqShareHandle {

	private int shareFlags = 0;
	private ShareContent shareContent;
	private Context context;
	public com.tencent.tauth.c tauth;
	com.tencent.connect.c.a_2 qqShareApi = null;
	/**
	 * This field is static, so every new QqShareHandle replaces the instance that earlier handles
	 * created.
	 */
	public static i tencentInstance;

	/**
	 * 腾讯QQ分享工具
	 * 
	 * @param ctx
	 */
	public QqShareHandle(Context ctx) {
		this.context = ctx;
		tencentInstance = i.a(ShareConfig.getQqAppId(), context);
		qqShareApi = new com.tencent.connect.c.a_2(this.context, tencentInstance.a());
	}

	// 完整的QQ分享流程

	/**
	 * 分享给QQ好友
	 * 
	 * @param content
	 *            分享内容
	 */
	public void shareToQqFriend(ShareContent content, ShareCallback callback) {
		// A null context or content returns before ShareManager is told anything, so the callback
		// hears nothing.
		if (null == context || null == content) {
			return;
		}
		shareContent = content;
		ShareManager.getInstance().setCurrentShare(shareContent, callback);
		ShareManager.getInstance().onShareStart();
		// 清除最低标志位
		shareFlags = shareFlags & ~1;
		Bundle bundle = new Bundle();
		bundle.putString("title", shareContent.getTitle());
		bundle.putString("targetUrl", shareContent.getTargetUrl());
		bundle.putString("summary", shareContent.getContent());
		if (!TextUtils.isEmpty(shareContent.getPicUrl())) {
			// A path beginning with "http" is sent as imageUrl. Anything else is sent as a local
			// file path.
			if (shareContent.getPicUrl().startsWith("http")) {
				bundle.putString("imageUrl", shareContent.getPicUrl());
			} else {
				bundle.putString("imageLocalUrl", shareContent.getPicUrl());
			}
		}
		bundle.putString("appName", "");
		bundle.putInt("req_type", 1);
		bundle.putInt("cflag", shareFlags);
		// The cast needs the handle's context to be an Activity; otherwise it throws after
		// onShareStart has already been reported.
		QqFriendShareTask task = new QqFriendShareTask(this, (Activity) context, bundle);
		new Thread(task).start();
	}

	/**
	 * 分享到QQ空间
	 * 
	 * @param content
	 *            分享内容
	 */
	public void shareToQqZone(ShareContent content, ShareCallback callback) {
	    if (null == context || null == content) {
            return;
        }		
		shareContent = content;
		ShareManager.getInstance().setCurrentShare(shareContent, callback);
		ShareManager.getInstance().onShareStart();
		// tauth must be assigned before the task starts, because QqZoneShareTask.run reads
		// handle.tauth on the new thread; it is recreated on every zone share.
		tauth = com.tencent.tauth.c.a(ShareConfig.getQqAppId(), context);
		Bundle bundle = new Bundle();
		bundle.putInt("req_type", 1);
		bundle.putString("title", shareContent.getTitle());
		bundle.putString("summary", shareContent.getContent());
		// An empty or null target URL is replaced with a fixed download page.
		if (!TextUtils.isEmpty(shareContent.getTargetUrl())) {
			bundle.putString("targetUrl", shareContent.getTargetUrl());
		} else {
			bundle.putString("targetUrl",
					"http://download.example/block_mobileClient_download.htm");
		}
		ArrayList<String> list = new ArrayList<String>();
		list.add(shareContent.getPicUrl());
		bundle.putStringArrayList("imageUrl", list);
		QqZoneShareTask task = new QqZoneShareTask(this, (Activity) context, bundle);
		new Thread(task).start();
	}
}
