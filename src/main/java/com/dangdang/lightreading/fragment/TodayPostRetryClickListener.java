/*
 * Retry handler for TodayPostFragment; it reaches the list view, the failure view and both
 * callbacks through a PagingViewCallback holder.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;
import android.view.ViewGroup;

/**
 * Retry from the load-failure view: removes it from the list's parent, shows loading, then reloads
 * the data.
 */
final class TodayPostRetryClickListener implements View.OnClickListener {
	final TodayPostFragment.PagingViewCallback holder;
	
	TodayPostRetryClickListener(TodayPostFragment.PagingViewCallback holder) {
		this.holder = holder;
	}

	/**
	 * The failure view must be a child of the list view's parent, since that is the group it is
	 * removed from.
	 */
	@Override
	public final void onClick(View view) {
		((ViewGroup) holder.fragment.listView.getParent()).removeView(holder.fragment.loadingFailView);
		holder.fragment.uiCallback.onLoadStart();
		holder.fragment.dataCallback.clearData();
	}

}
