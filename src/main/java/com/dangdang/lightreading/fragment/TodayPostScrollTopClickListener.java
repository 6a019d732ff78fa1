/*
 * Scrolls the fragment's paging list back to its first row when the back-to-top view is clicked.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

final class TodayPostScrollTopClickListener implements View.OnClickListener {
	final TodayPostFragment fragment;
	
	TodayPostScrollTopClickListener(TodayPostFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.pagingListView.setSelection(0);	
	}

}
