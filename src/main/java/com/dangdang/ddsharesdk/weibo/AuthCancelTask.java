/*
 * Posted to the UI thread by WeiboAuthListener's no-argument overload; run reports a cancel to
 * ShareManager on that thread.
 */
package com.dangdang.ddsharesdk.weibo;

import com.dangdang.ddsharesdk.ShareManager;

final class AuthCancelTask implements Runnable {
    final WeiboShareHandle.WeiboAuthListener listener;

    AuthCancelTask(WeiboShareHandle.WeiboAuthListener weiboAuthListener) {
        listener = weiboAuthListener;
    }

    @Override
    public void run() {
        ShareManager.getInstance().onShareCancel();
    }
}
