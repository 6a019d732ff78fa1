/*
 * Reacts to pull gestures on the detail scroll view by telling the fragment which refresh label to
 * show, chosen from the mode argument.
 */
package com.dangdang.lightreading.fragment;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Maps the pull direction to updateRefreshLabel: start gives true, end gives false.
 */
final class DetailPullListener implements PullToRefreshBase.OnPullEventListener<ScrollView>{
	DetailPullListener(DetailContentFragment detailContentFragment) {
		fragment = detailContentFragment;
	}

	final DetailContentFragment fragment;

	@Override
	public final void onPullEvent(PullToRefreshBase<ScrollView> refreshView, PullToRefreshBase.State pullState, PullToRefreshBase.Mode state) {
		// The third parameter is named state but carries the pull mode. Any mode other than the
		// two tested here leaves the label unchanged.
		if (state == PullToRefreshBase.Mode.PULL_FROM_START) {
			fragment.updateRefreshLabel(true);
		} else if (state == PullToRefreshBase.Mode.PULL_FROM_END) {
			fragment.updateRefreshLabel(false);
		}
	}
}
