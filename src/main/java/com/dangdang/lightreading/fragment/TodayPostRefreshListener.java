package com.dangdang.lightreading.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-down a() loads items newer than the first row; pull-up b() loads items older than the last.
 */
final class TodayPostRefreshListener implements PullToRefreshBase.f {
	final TodayPostFragment fragment;
	
	TodayPostRefreshListener(TodayPostFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void a() {
		fragment.dataCallback.loadNewer(fragment.pagingListView.getFirstItem());
	}

	@Override
	public final void b() {
		fragment.dataCallback.loadOlder(fragment.pagingListView.getLastItem());
	}

}
