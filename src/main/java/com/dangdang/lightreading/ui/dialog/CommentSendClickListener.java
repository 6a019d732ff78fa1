/*
 * Validates and submits a comment when the send button is pressed, or opens the login screen if no
 * user is logged in. Whitespace is trimmed before the checks, and the dialog is left open in every
 * case.
 */
package com.dangdang.lightreading.ui.dialog;

import android.view.View;

import com.dangdang.lightreading.activity.LoginActivity;
import com.dangdang.lightreading.common.TextUtil;
import com.dangdang.lightreading.common.ToastUtil;
import com.dangdang.lightreading.common.UserInfo;

/**
 * 评论提交回调
 * 
 */
final class CommentSendClickListener implements View.OnClickListener {
    final CommentDialog dialog;

    CommentSendClickListener(CommentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (UserInfo.isLoggedIn(dialog.getContext())) {
            // Example: "  a " trims to "a", which is non-empty but shorter than two characters, so
            // the second toast is shown.
            String content = dialog.inputView.getText().toString().trim();
            if (TextUtil.isEmpty(content)) {
                ToastUtil.showAtBottom(dialog.getContext(), "");
            } else if (content.length() < 2) {
                ToastUtil.showAtBottom(dialog.getContext(), "评论字数不少于两个字哦！");
            } else if (dialog.submitListener != null) {
                dialog.submitListener.onSubmit(content);
            }
        } else {
            LoginActivity.start(dialog.getContext());
        }
    }
}
