/*
 * Handles the result of liking a comment in CommentFragmentV2. A zero server code shows a success
 * toast, marks the fragment's likedComment as liked by the user, raises its count and redraws the
 * list through the adapter. Any other outcome only shows a toast with the server message or the
 * HTTP status. The fragment's likedComment field names the comment to update; when it is null,
 * only the toast appears.
 */
package com.dangdang.lightreading.fragment;

import com.dangdang.lightreading.common.ToastUtil;
import com.dangdang.lightreading.request.RequestCallback;
import com.dangdang.lightreading.request.ServerStatus;
import com.dangdang.zframework.network.request.Request;
import com.dangdang.zframework.network.request.ResponseListener.NetworkResponse;

/**
 * 点赞回调
 */
final class CommentLikeCallback implements RequestCallback<Object> {

    final CommentFragmentV2 fragment;

    CommentLikeCallback(CommentFragmentV2 commentFragmentV2) {
        this.fragment = commentFragmentV2;
    }

    @Override
    public final void onSuccess(NetworkResponse response, ServerStatus status, Object data) {
        // Any nonzero code is a server-side rejection, and only 0 counts as success.
        if (status.getCode() != 0) {
            ToastUtil.showAtBottom(fragment.getActivity(), "请求失败：" + status.getErrMessage());
        } else {
            ToastUtil.showAtBottom(fragment.getActivity(), "点赞成功");
            if (fragment.likedComment != null) {
                fragment.likedComment.setLikeByMe(true);
                // The count is raised locally instead of being refetched; for example, 7 becomes
                // 8.
                fragment.likedComment.setLikeCount(fragment.likedComment.getLikeCount() + 1);
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onFailure(NetworkResponse response) {
        // -100 表示无网络
        if (response.statusCode == Request.HTTP_FAIL_NO_NETWORK) {
            ToastUtil.showAtBottom(fragment.getActivity(), "请求失败：无网络");
        } else {
            // Other failures show the raw status, so a 500 response shows the prefix followed by
            // 500.
            ToastUtil.showAtBottom(fragment.getActivity(), "请求失败：" + response.statusCode);
        }
    }

}
