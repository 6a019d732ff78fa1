/*
 * Relays a QZone share's outcome to ShareManager: the object overload reports completion with the
 * raw response, the error overload reports a fixed-message Exception instead of the SDK's object,
 * and the no-argument overload reports a cancel.
 */
package com.dangdang.ddsharesdk.qq;

import com.dangdang.ddsharesdk.ShareManager;

/**
 * 
 * 
 * Title: QZone分享回调
 * 
 */
final class QqZoneShareListener implements com.tencent.tauth.b {

	final QqZoneShareTask task;

	QqZoneShareListener(QqZoneShareTask qqZoneShareTask) {
		this.task = qqZoneShareTask;
	}

	@Override
	public void a(Object response) {
		ShareManager.getInstance().onShareComplete(response);
	}

	@Override
	public void a(com.tencent.tauth.d ex) {
		ShareManager.getInstance().onShareError(new Exception("share to qq zone fail"));
	}

	@Override
	public void a() {
		ShareManager.getInstance().onShareCancel();
	}

}
