/*
 * A Runnable that QqShareHandle starts on a new thread; run hands the stored activity and share
 * bundle, with a new QqFriendShareListener, to the handle's qqShareApi.
 */
package com.dangdang.ddsharesdk.qq;

import android.app.Activity;
import android.os.Bundle;

/**
 * 
 * Title: QQ好友分享Task
 * 
 */
final class QqFriendShareTask implements Runnable {
	final QqShareHandle handle;
	final Activity activity;
	final Bundle bundle;

	QqFriendShareTask(QqShareHandle qqShareHandle, Activity activity, Bundle bundle) {
		this.handle = qqShareHandle;
		this.activity = activity;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		handle.qqShareApi.a(activity, bundle, new QqFriendShareListener(this));
	}

}
