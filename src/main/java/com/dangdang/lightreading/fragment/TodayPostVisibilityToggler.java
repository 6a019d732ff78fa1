/*
 * Shows TodayPostFragment's back-to-top button while the list scrolls up and hides it while it
 * scrolls down, as INVISIBLE so it keeps its layout space. Each check skips the call when nothing
 * would change.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

final class TodayPostVisibilityToggler implements TodayPostFragment.ScrollDirectionListener {
	final TodayPostFragment fragment;
	
	TodayPostVisibilityToggler(TodayPostFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScrollDown() {
		if (fragment.backToTopButton.getVisibility() == View.VISIBLE)
			fragment.backToTopButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onScrollUp() {
		if (fragment.backToTopButton.getVisibility() != View.VISIBLE)
			fragment.backToTopButton.setVisibility(View.VISIBLE);
	}

}
