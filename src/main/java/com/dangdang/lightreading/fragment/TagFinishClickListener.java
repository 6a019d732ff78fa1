/*
 * Finishes the tag fragment's host activity when the bound view is clicked.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

final class TagFinishClickListener implements View.OnClickListener {
	final TagFragment fragment;
	
	TagFinishClickListener(TagFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.getActivity().finish();		
	}

}
