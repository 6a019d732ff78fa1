/*
 * Ties the V2 back-to-top button to scroll direction: it is hidden while scrolling down and shown
 * while scrolling up. Each scroll's absY is also passed on to showCurrentArticleDate.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

final class TodayPostV2VisibilityToggler implements TodayPostFragmentV2.ScrollDirectionCallback {
	final TodayPostFragmentV2 fragment;
	
	TodayPostV2VisibilityToggler(TodayPostFragmentV2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScrollDown(int absY) {
		// INVISIBLE keeps the button's space in the layout, and the check skips the call when the
		// state already matches.
		if (fragment.backTopButton.getVisibility() == View.VISIBLE)
			fragment.backTopButton.setVisibility(View.INVISIBLE);
		fragment.showCurrentArticleDate(absY);
	}

	@Override
	public final void onScrollUp(int absY) {
		if (fragment.backTopButton.getVisibility() != View.VISIBLE)
			fragment.backTopButton.setVisibility(View.VISIBLE);
		fragment.showCurrentArticleDate(absY);
	}

}
