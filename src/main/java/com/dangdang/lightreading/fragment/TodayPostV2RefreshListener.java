/*
 * Pull-to-refresh handler for TodayPostFragmentV2 that passes the paging list's first item to the
 * fragment's pagingCallback removeData. That item must be an Article, or the cast throws.
 */
package com.dangdang.lightreading.fragment;

import com.dangdang.lightreading.domain.Article;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class TodayPostV2RefreshListener implements PullToRefreshBase.OnRefreshListener {
	final TodayPostFragmentV2 fragment;
	
	TodayPostV2RefreshListener(TodayPostFragmentV2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRefresh(PullToRefreshBase refreshView) {
		fragment.pagingCallback.removeData((Article) fragment.pagingListView.getFirstItem());
	}

}
