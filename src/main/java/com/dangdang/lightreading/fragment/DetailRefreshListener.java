package com.dangdang.lightreading.fragment;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Both callbacks go to turnChapter; the boolean passed is the only difference between them.
 */
final class DetailRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView>{
	DetailRefreshListener(DetailContentFragment detailContentFragment) {
		fragment = detailContentFragment;
	}

	final DetailContentFragment fragment;

	@Override
	public final void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		fragment.turnChapter(true);
	}

	@Override
	public final void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		fragment.turnChapter(false);
	}
}
