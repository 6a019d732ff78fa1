/*
 * Finishes the suggestion fragment's host activity when the bound view is clicked.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

final class FinishActivityClickListener implements View.OnClickListener {
	final SuggestionFragment fragment;
	
	FinishActivityClickListener(SuggestionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.getActivity().finish();		
	}

}
