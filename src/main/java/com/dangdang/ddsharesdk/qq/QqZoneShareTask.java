/*
 * A Runnable that shareToQqZone starts on a new thread; run hands the stored activity and bundle,
 * with a new QqZoneShareListener, to handle.tauth, which that method assigns before starting the
 * thread.
 */
package com.dangdang.ddsharesdk.qq;

import android.app.Activity;
import android.os.Bundle;

/**
 * 
 * Title: QQ空间分享Task
 * 
 */
final class QqZoneShareTask implements Runnable {
	final QqShareHandle handle;
	final Activity activity;
	final Bundle bundle;

	QqZoneShareTask(QqShareHandle qqShareHandle, Activity activity, Bundle bundle) {
		this.handle = qqShareHandle;
		this.activity = activity;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		handle.tauth.a(activity, bundle, new QqZoneShareListener(this));
	}
}
