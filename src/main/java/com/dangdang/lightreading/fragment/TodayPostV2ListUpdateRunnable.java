/*
 * Pairs a TodayPostFragmentV2 article-load callback with a home-page list result so both can be
 * passed on together as one Runnable.
 */
package com.dangdang.lightreading.fragment;

import com.dangdang.lightreading.request.HomePageListRequest;

final class TodayPostV2ListUpdateRunnable implements Runnable {
	final TodayPostFragmentV2.ArticleLoadCallback owner;
	final HomePageListRequest.HomePageListResult result;
	
	TodayPostV2ListUpdateRunnable(TodayPostFragmentV2.ArticleLoadCallback owner, HomePageListRequest.HomePageListResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public final void run() {
		result.digestList.size();
	}
	
}
