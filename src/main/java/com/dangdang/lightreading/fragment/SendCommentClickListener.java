/*
 * Click listener for the send button. A logged-out user is sent to login. Otherwise the trimmed
 * text is rejected if it contains emoji or has fewer than two characters, and in every other case
 * it is handed to the fragment to send.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

import com.dangdang.lightreading.activity.LoginActivity;
import com.dangdang.lightreading.common.TextUtil;
import com.dangdang.lightreading.common.ToastUtil;
import com.dangdang.lightreading.common.UserInfo;

/**
 * 发送评论监听
 */
final class SendCommentClickListener implements View.OnClickListener {

    final CommentFragmentV2 fragment;

    SendCommentClickListener(CommentFragmentV2 commentFragmentV2) {
        this.fragment = commentFragmentV2;
    }

    @Override
    public final void onClick(View view) {
        if (UserInfo.isLoggedIn(fragment.getActivity())) {
            // The text is trimmed before the length check, so surrounding spaces do not count.
            String comment = fragment.commentEdit.getText().toString().trim();
            if (TextUtil.containsEmoji(comment)) {
                ToastUtil.showAtBottom(fragment.getActivity(), "暂不支持表情输入哦");
            } else if (comment.length() < 2) {
                ToastUtil.showAtBottom(fragment.getActivity(), "评论字数不少于两个字哦！");
            } else {
                fragment.sendComment(comment);
            }
        } else {
            // The comment is discarded here, and the user must press send again after logging in.
            LoginActivity.start(fragment.getActivity());
        }
    }
}
