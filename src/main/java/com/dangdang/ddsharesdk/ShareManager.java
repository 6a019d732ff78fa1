/*
 * Holds one process-wide instance, made by init, and routes share events to the callback that was
 * stored last. share is static and dispatches on the content's platform string, building a fresh
 * WeChat or QQ handler for each call. After setCurrentShare, the onShare methods forward each
 * event to that callback, and on completion they also pass the stored content.
 */
package com.dangdang.ddsharesdk;

import android.app.Activity;
import android.content.Context;

import com.dangdang.ddsharesdk.model.ShareContent;
import com.dangdang.ddsharesdk.qq.QqShareHandle;
import com.dangdang.ddsharesdk.wechat.WeChatShare;

/**
 * 分享管理: 应用启动时初始化; 按平台分发分享, 记住当前的分享并把结果交给它的回调
 */
public final class ShareManager {

	/**
	 * Null until init runs, so getInstance returns null before then.
	 */
	private static ShareManager instance;

	private final Context context;

	private ShareContent currentContent;
	private ShareCallback currentCallback;

	private ShareManager(Context context) {
		// Keeps only the application context, so the singleton holds no activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized void init(Context context) {
		// Later calls keep the first instance and ignore their context.
		if (instance == null) {
			instance = new ShareManager(context);
		}
	}

	public static ShareManager getInstance() {
		return instance;
	}

	/**
	 * 按内容的平台分享: 微信好友/朋友圈, QQ好友/QQ空间 (新浪微博走WeiboShareManager)
	 */
	public static void share(Activity activity, ShareContent content, ShareCallback callback) {
		String platform = content.getPlatform();
		// Any other platform value, including null, matches no branch, so nothing happens and no
		// callback fires.
		if ("weixin_friend".equals(platform)) {
			new WeChatShare(activity).shareToSession(content, callback);
		} else if ("weixin_moments".equals(platform)) {
			new WeChatShare(activity).shareToTimeline(content, callback);
		} else if ("qq_friend".equals(platform)) {
			new QqShareHandle(activity).shareToQqFriend(content, callback);
		} else if ("qq_zone".equals(platform)) {
			new QqShareHandle(activity).shareToQqZone(content, callback);
		}
	}

	public void setCurrentShare(ShareContent content, ShareCallback callback) {
		currentContent = content;
		currentCallback = callback;
	}

	public void onShareStart() {
		if (currentCallback != null) {
			currentCallback.onShareStart();
		}
	}

	public void onShareComplete(Object result) {
		if (currentCallback != null) {
			currentCallback.onShareComplete(result, currentContent);
		}
	}

	public void onShareCancel() {
		if (currentCallback != null) {
			currentCallback.onShareCancel();
		}
	}

	public void onShareError(Exception e) {
		if (currentCallback != null) {
			currentCallback.onShareError(e);
		}
	}
}
