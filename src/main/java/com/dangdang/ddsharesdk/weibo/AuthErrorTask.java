/*
 * Posted to the UI thread by WeiboAuthListener's error overload; run passes the SDK error object
 * it was built with to ShareManager.onShareError, so the report happens on that thread.
 */
package com.dangdang.ddsharesdk.weibo;

import com.dangdang.ddsharesdk.ShareManager;

final class AuthErrorTask implements Runnable {
    final WeiboShareHandle.WeiboAuthListener listener;
    final com.sina.weibo.sdk.b.c error;

    AuthErrorTask(WeiboShareHandle.WeiboAuthListener weiboAuthListener, com.sina.weibo.sdk.b.c err) {
        listener = weiboAuthListener;
        error = err;
    }

    @Override
    public void run() {
        ShareManager.getInstance().onShareError(error);
    }
}
