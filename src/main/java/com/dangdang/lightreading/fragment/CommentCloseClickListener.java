/*
 * Finishes the comment fragment's host activity when the bound close view is clicked.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

final class CommentCloseClickListener implements View.OnClickListener {
	final CommentFragment fragment;
	
	CommentCloseClickListener(CommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.getActivity().finish();	
	}

}
