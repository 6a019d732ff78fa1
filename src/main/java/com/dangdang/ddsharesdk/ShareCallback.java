/*
 * Listeners implement this to hear when sharing starts, completes, is cancelled or fails.
 */
package com.dangdang.ddsharesdk;

import com.dangdang.ddsharesdk.model.ShareContent;

/**
 * 分享结果回调
 */
public interface ShareCallback {

	void onShareStart();

	/**
	 * Gets an untyped result plus the content that was shared.
	 */
	void onShareComplete(Object result, ShareContent content);

	void onShareCancel();

	void onShareError(Exception e);
}
