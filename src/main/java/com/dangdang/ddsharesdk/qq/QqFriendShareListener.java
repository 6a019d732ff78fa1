/*
 * Relays a QQ friend share's outcome to ShareManager: the object overload reports completion with
 * the raw response, the error overload reports a fixed-message Exception instead of the SDK's
 * object, and the no-argument overload reports a cancel.
 */
package com.dangdang.ddsharesdk.qq;

import com.dangdang.ddsharesdk.ShareManager;

/**
 * 
 * Description: QQ分享Listener
 * 
 */
final class QqFriendShareListener implements com.tencent.tauth.b {
	final QqFriendShareTask task;

	QqFriendShareListener(QqFriendShareTask qqTask) {
		this.task = qqTask;
	}

	@Override
	public void a(Object response) {
		ShareManager.getInstance().onShareComplete(response);
	}

	@Override
	public void a(com.tencent.tauth.d ex) {
		ShareManager.getInstance().onShareError(new Exception("share to qq friend fail"));
	}

	@Override
	public void a() {
		ShareManager.getInstance().onShareCancel();
	}
}
