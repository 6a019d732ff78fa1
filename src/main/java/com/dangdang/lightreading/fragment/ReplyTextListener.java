/*
 * Submit listener for the reply dialog that passes the entered text to the comment fragment, which
 * it reaches through its parent click listener.
 */
package com.dangdang.lightreading.fragment;

import com.dangdang.lightreading.ui.dialog.CommentDialog;

/**
 * 回复文本监听器
 */
final class ReplyTextListener implements CommentDialog.CommentSubmitListener {

    final ReplyDialogClickListener parentListener;

    ReplyTextListener(ReplyDialogClickListener replyDialogClickListener) {
        this.parentListener = replyDialogClickListener;
    }

    @Override
    public final void onSubmit(final String comment) {
        // The text is passed on unchanged, without the emoji or length checks that the send button
        // applies.
        parentListener.fragment.sendComment(comment);
    }
}
