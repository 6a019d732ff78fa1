/*
 * Pull-to-refresh scroll view that builds a BorderOnTouchScrollView as its scrolling child, so
 * callers can cast the refreshable view to reach its border and touch hooks.
 */
package com.dangdang.lightreading.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * Pull-to-refresh scroll view whose refreshable view is a BorderOnTouchScrollView (the article
 * detail casts it so).
 */
public class BorderPullToRefreshScrollView extends PullToRefreshScrollView {

	public BorderPullToRefreshScrollView(Context context) {
		super(context);
	}

	public BorderPullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView scrollView = new BorderOnTouchScrollView(context, attrs);
		// Giving the inner view a fixed id lets Android's view-state saving, which is keyed by id,
		// find it again.
		scrollView.setId(com.handmark.pulltorefresh.library.R.id.scrollview);
		return scrollView;
	}
}
