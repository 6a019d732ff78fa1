/*
 * Runnable that finishes the share screen's activity, skipping the call when the fragment is
 * detached and getActivity returns null.
 */
package com.dangdang.lightreading.fragment;

/**
 * 分享-结束Activity
 *
 */
final class ShareFinishTask implements Runnable {
    final ShareFragment fragment;
    ShareFinishTask(ShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (null != fragment.getActivity()) {
            fragment.getActivity().finish();
        }
    }
}
