/*
 * Retry handler for TodayPostFragmentV2; it reaches the pull-to-refresh list, failure view,
 * loadCallback and pagingCallback through an ArticleLoadCallback holder.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;
import android.view.ViewGroup;

/**
 * Retry: removes the load-failure view from the pull-to-refresh list's parent, shows loading, then
 * reloads.
 */
final class TodayPostV2RetryClickListener implements View.OnClickListener {
	final TodayPostFragmentV2.ArticleLoadCallback holder;
	
	TodayPostV2RetryClickListener(TodayPostFragmentV2.ArticleLoadCallback holder) {
		this.holder = holder;
	}

	/**
	 * The failure view must be a child of the pull-to-refresh list's parent, since that is the
	 * group it is removed from.
	 */
	@Override
	public final void onClick(View view) {
		((ViewGroup) holder.fragment.pullToRefreshListView.getParent()).removeView(holder.fragment.loadingFailView);
		holder.fragment.loadCallback.onLoadStart();
		holder.fragment.pagingCallback.clearData();
	}

}
