/*
 * Scrolls the V2 fragment's paging list back to its first row when the bound view is clicked.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

final class TodayPostV2ScrollTopClickListener implements View.OnClickListener {
	final TodayPostFragmentV2 fragment;
	
	TodayPostV2ScrollTopClickListener(TodayPostFragmentV2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.pagingListView.setSelection(0);	
	}

}
