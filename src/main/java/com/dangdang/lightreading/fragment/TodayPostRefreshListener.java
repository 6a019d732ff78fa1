package com.dangdang.lightreading.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-down loads items newer than the first row; pull-up loads items older than the last.
 */
final class TodayPostRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	final TodayPostFragment fragment;
	
	TodayPostRefreshListener(TodayPostFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPullDownToRefresh(PullToRefreshBase refreshView) {
		fragment.dataCallback.removeData(fragment.pagingListView.getFirstItem());
	}

	@Override
	public final void onPullUpToRefresh(PullToRefreshBase refreshView) {
		fragment.dataCallback.addData(fragment.pagingListView.getLastItem());
	}

}
