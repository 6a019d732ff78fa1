/*
 * Handles a tap on a comment's like area. An unliked comment goes to the adapter's
 * OnCommentLikeListener, if one is set, and an already-liked comment gets a toast at the bottom of
 * the screen instead.
 */
package com.dangdang.lightreading.adapter;

import android.view.View;

import com.dangdang.lightreading.common.ToastUtil;
import com.dangdang.lightreading.domain.Comment;

final class CommentLikeClickListener implements View.OnClickListener {

    final CommentAdapter outer;

    final Comment comment;

    CommentLikeClickListener(CommentAdapter commentAdapter, Comment comment) {
        outer = commentAdapter;
        this.comment = comment;
    }

    @Override
    public final void onClick(View view) {
        // This listener does not change isLikeByMe itself; the row changes only when the adapter
        // binds it again.
        if (!comment.isLikeByMe()) {
            if (outer.likeListener != null) {
                outer.likeListener.onLike(comment);
            }
        } else {
            ToastUtil.showAtBottom(outer.getContext(), "\u60a8\u5df2\u7ecf\u70b9\u8fc7\u8d5e\u4e86");
        }
    }

}
