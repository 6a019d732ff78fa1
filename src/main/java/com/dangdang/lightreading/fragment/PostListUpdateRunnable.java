/*
 * Pairs a TodayPostFragment paging callback with a home-page result so both can be handed on
 * together as one Runnable.
 */
package com.dangdang.lightreading.fragment;

import com.dangdang.lightreading.request.HomePageRequest;

final class PostListUpdateRunnable implements Runnable {
	final TodayPostFragment.PagingViewCallback owner;
	final HomePageRequest.HomePageResult result;
	
	PostListUpdateRunnable(TodayPostFragment.PagingViewCallback owner, HomePageRequest.HomePageResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public final void run() {
		result.digestList.size();
	}
}
