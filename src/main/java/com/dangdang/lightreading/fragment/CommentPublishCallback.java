/*
 * Handles the result of publishing a comment from CommentFragmentV2. Both outcomes first hide the
 * progress dialog. On success it closes any open reply dialog, resets the list so it loads again
 * from empty, empties and unfocuses the input box, and hides the soft keyboard. On a server error
 * it shows the server message; on a network failure it shows a generic toast.
 */
package com.dangdang.lightreading.fragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.dangdang.lightreading.common.ToastUtil;
import com.dangdang.lightreading.request.RequestCallback;
import com.dangdang.lightreading.request.ServerStatus;
import com.dangdang.zframework.network.request.ResponseListener.NetworkResponse;

/**
 * 评论发布回调
 */
final class CommentPublishCallback implements RequestCallback<Object> {

    final CommentFragmentV2 fragment;

    CommentPublishCallback(CommentFragmentV2 commentFragmentV2) {
        this.fragment = commentFragmentV2;
    }

    @Override
    public final void onSuccess(NetworkResponse response, ServerStatus status, Object data) {
        // The dialog is dismissed before the code is checked, so it also closes when the server
        // rejects the comment.
        if (fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        if (status.getCode() == 0) {
            ToastUtil.showAtBottom(fragment.getActivity(), "神评论发布成功");
            if (fragment.commentDialog != null) {
                fragment.commentDialog.dismiss();
                // The field is set to null so that a later click creates a fresh dialog instead of
                // reusing a dismissed one.
                fragment.commentDialog = null;
            }
            // The list is reset in this order: drop the failure view, signal that loading has
            // started, then clear the loaded data.
            fragment.getListContainer().removeView(fragment.loadingFailView);
            fragment.pagingListener.onLoadStart();
            fragment.dataSource.clearData();
            fragment.commentEdit.setText("");
            fragment.commentEdit.clearFocus();
            InputMethodManager inputManager =
                    (InputMethodManager) fragment.getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                // The decor view's token identifies the window, so the keyboard is hidden no
                // matter which view had focus.
                inputManager.hideSoftInputFromWindow(fragment.getActivity().getWindow().getDecorView().getWindowToken(), 0);
            }
        } else {
            ToastUtil.showAtBottom(fragment.getActivity(), "发送评论失败:" + status.getErrMessage());
        }
    }

    @Override
    public final void onFailure(NetworkResponse response) {
        if (fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        ToastUtil.showAtBottom(fragment.getActivity(), "发送评论失败");
    }

}
