/*
 * Serves as WeiboShareHandle's shareListener, used for an invite sent on its own. A non-empty
 * response is logged, passed to com.sina.weibo.sdk.c.a.e.a and reported as complete, while an
 * empty one reports nothing. An error is logged and reported, and then clearAuth blanks the
 * AuthDataStore values.
 */
package com.dangdang.ddsharesdk.weibo;

import android.text.TextUtils;

import com.dangdang.ddsharesdk.ShareManager;

final class WeiboShareCallback implements com.sina.weibo.sdk.net.d {
    final WeiboShareHandle shareHandle;

    WeiboShareCallback(WeiboShareHandle shareHandle) {
        this.shareHandle = shareHandle;
    }

    @Override
    public void a(String response) {
        if (!TextUtils.isEmpty(response)) {
            com.sina.weibo.sdk.d.e.b(shareHandle.logTag, response);
            com.sina.weibo.sdk.c.a.e.a(response);

            ShareManager.getInstance().onShareComplete(response);
        }
    }

    @Override
    public void a(com.sina.weibo.sdk.b.c error) {
        com.sina.weibo.sdk.d.e.c(shareHandle.logTag, error.getMessage());
        com.sina.weibo.sdk.c.a.a_2.a(error.getMessage());

        ShareManager.getInstance().onShareError(error);
        shareHandle.clearAuth();
    }
}
