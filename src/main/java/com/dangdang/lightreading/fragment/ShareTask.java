/*
 * Runnable that opens the share UI, passing the fragment's share helper the hosting activity, the
 * share data and the share listener.
 */
package com.dangdang.lightreading.fragment;

/**
 * 分享-开始任务
 *
 */
final class ShareTask implements Runnable {
    final ShareFragment fragment;
    ShareTask(ShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // 传入参数并开始分享
        fragment.shareHelper.show(fragment.getActivity(), fragment.shareData, fragment.shareListener);
    }
}
