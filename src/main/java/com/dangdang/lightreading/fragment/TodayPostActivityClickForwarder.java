/*
 * Passes clicks on the bound view to the fragment's host activity when that activity is itself a
 * click listener; otherwise the click is dropped.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

final class TodayPostActivityClickForwarder implements View.OnClickListener {
	final TodayPostFragment fragment;
	
	TodayPostActivityClickForwarder(TodayPostFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		if(fragment.getActivity() instanceof View.OnClickListener)
			((View.OnClickListener)fragment.getActivity()).onClick(view);
	}

}
