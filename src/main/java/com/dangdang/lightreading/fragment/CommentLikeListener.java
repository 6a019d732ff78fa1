/*
 * Handles the like action on a comment for CommentFragmentV2. It records the comment on the
 * fragment, then sends a praise request with the stored user's token or opens the login page.
 */
package com.dangdang.lightreading.fragment;

import com.dangdang.lightreading.activity.LoginActivity;
import com.dangdang.lightreading.adapter.CommentAdapter;
import com.dangdang.lightreading.common.UserInfo;
import com.dangdang.lightreading.domain.Comment;
import com.dangdang.lightreading.request.PraiseBookReviewRequest;

/**
 * Like handler: logged-in users send a praise request; guests are sent to login.
 */
final class CommentLikeListener implements CommentAdapter.OnCommentLikeListener {
	final CommentFragmentV2 fragment;
	
	CommentLikeListener(CommentFragmentV2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onLike(Comment comment) {
		// Set before the login check, so the comment is kept even when login opens.
		fragment.likedComment = comment;
		if (UserInfo.isLoggedIn(fragment.getActivity())) {
			// The token comes from the stored user record loaded here, not from the fragment.
			UserInfo loggedInUser = UserInfo.loadLoggedInUser(fragment.getActivity());
			PraiseBookReviewRequest praiseRequest = new PraiseBookReviewRequest(
					loggedInUser.token, comment.getId(), fragment.likeCallback);
			// The praise result is delivered to the fragment's likeCallback.
			fragment.sendRequest(praiseRequest);
		} else {
			// Guests get no request; likedComment keeps the comment anyway.
			LoginActivity.start(fragment.getActivity());
		}
	}

}
