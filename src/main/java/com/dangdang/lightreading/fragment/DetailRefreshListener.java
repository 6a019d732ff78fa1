package com.dangdang.lightreading.fragment;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Both callbacks go to loadPage; the boolean passed is the only difference between them.
 */
final class DetailRefreshListener implements PullToRefreshBase.f<ScrollView>{
	DetailRefreshListener(DetailContentFragment detailContentFragment) {
		fragment = detailContentFragment;
	}

	final DetailContentFragment fragment;

	@Override
	public final void a() {
		fragment.loadPage(true);
	}

	@Override
	public final void b() {
		fragment.loadPage(false);
	}
}
