/*
 * Share callback for ShareFragment. It turns each outcome into a bottom toast and then ends the
 * share through ShareFragment.sendHandlerMessage. A completed share also sends a ShareCountRequest
 * for the shared chapter, and the reply goes to the fragment's handler.
 */
package com.dangdang.lightreading.fragment;

import com.dangdang.ddsharesdk.model.ShareContent;
import com.dangdang.ddsharesdk.weibo.ImageOutOfMemoryException;
import com.dangdang.lightreading.R;
import com.dangdang.lightreading.activity.LightReadingBaseActivity;
import com.dangdang.lightreading.common.ToastUtil;
import com.dangdang.lightreading.domain.LightReadingShareData;
import com.dangdang.lightreading.request.ShareCountRequest;
import com.dangdang.zframework.log.Logger;

/**
 * 分享-回调
 */
final class ShareResultListener implements com.dangdang.ddsharesdk.ShareCallback {
    /**
     * The fragment whose activity, resources and handler every callback uses.
     */
    final ShareFragment fragment;
    ShareResultListener(ShareFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Shows the cancel toast, then ends the share.
     */
    @Override
    public final void onShareCancel() {
        ToastUtil.showAtBottom(fragment.getActivity(), fragment.getResources().getString(R.string.share_cancel));
        ShareFragment.sendHandlerMessage(fragment);
    }

    /**
     * Takes no action at start; only the final outcomes are handled.
     */
    @Override
    public final void onShareStart() {
        // 开始分享
    }

    /**
     * info must be a LightReadingShareData. If the fragment is already detached, nothing is shown,
     * counted or finished.
     */
    @Override
    public final void onShareComplete(Object result, ShareContent info) {
        // 分享成功
        LightReadingShareData shareData = (LightReadingShareData) info;
        // getActivity returns null once the fragment is detached, so the whole block is skipped
        // then.
        if (null != fragment.getActivity()) {
            ToastUtil.showAtBottom(fragment.getActivity(), fragment.getResources().getString(R.string.share_success));
            // 请求服务器记录
            ShareCountRequest request = new ShareCountRequest(shareData.getmDetailChapterId(),
                    fragment.handler);
            ((LightReadingBaseActivity) fragment.getActivity()).sendRequest(request);
            // Reached only while attached, unlike cancel and error, which end the share
            // regardless.
            ShareFragment.sendHandlerMessage(fragment);
        }
    }

    /**
     * An ImageOutOfMemoryException skips the toast and the log. Every error still ends the share.
     */
    @Override
    public final void onShareError(Exception e) {
        // 分享失败的提示
        if (!(e instanceof ImageOutOfMemoryException)) {
            // Shows the failure string; the log tag uses ShareFragment's class name, not this
            // listener's.
            ToastUtil.showAtBottom(fragment.getActivity(), fragment.getResources().getString(R.string.share_failure));
            // 打印日志
            Logger.log(ShareFragment.class.getSimpleName(), "onShareError = " + e.toString());
        }
        // Sits outside the check, so a skipped toast still ends the share.
        ShareFragment.sendHandlerMessage(fragment);
    }
}
