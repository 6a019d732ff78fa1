/*
 * Click listener that opens a new CommentDialog for replying and routes its submit action back to
 * the comment fragment.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

import com.dangdang.lightreading.ui.dialog.CommentDialog;

/**
 * 回复对话框点击监听
 */
final class ReplyDialogClickListener implements View.OnClickListener {

    final CommentFragmentV2 fragment;

    ReplyDialogClickListener(CommentFragmentV2 commentFragmentV2) {
        this.fragment = commentFragmentV2;
    }

    @Override
    public final void onClick(View view) {
        // A new dialog is built on each click and stored on the fragment, so the publish callback
        // can dismiss it later.
        fragment.commentDialog = new CommentDialog(fragment.getActivity());
        fragment.commentDialog.setSubmitListener(new ReplyTextListener(this));
        fragment.commentDialog.show();
    }
}
