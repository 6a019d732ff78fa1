/*
 * Finishes the author fragment's host activity when the bound close view is clicked.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

final class AuthorCloseClickListener implements View.OnClickListener {
	final AuthorFragment fragment;
	
	AuthorCloseClickListener(AuthorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.getActivity().finish();
	}

}
