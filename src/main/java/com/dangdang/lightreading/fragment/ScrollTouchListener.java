/*
 * Shows or hides the detail fragment's floating layer according to the scroll offsets seen during
 * touch moves. It also shows the layer again when a touch ends at the top.
 */
package com.dangdang.lightreading.fragment;

import android.view.MotionEvent;
import android.view.View;

final class ScrollTouchListener implements View.OnTouchListener {
	/**
	 * Stays true between gestures, so the first move after a release records a new starting
	 * offset.
	 */
	boolean isTouchReleased;
	private int startScrollY;
	private int currentScrollY;
	private int releaseScrollY;
	private int scrollDelta;
	ScrollTouchListener(DetailContentFragment detailContentFragment) {
		fragment = detailContentFragment;
		isTouchReleased = true;
	}

	final DetailContentFragment fragment;

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;

		case MotionEvent.ACTION_UP:
			releaseScrollY = v.getScrollY();
			isTouchReleased = true;
			// A release at scroll offset 0 always brings the layer back.
			if (releaseScrollY == 0) {
				fragment.showFloatLayer();
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (isTouchReleased) {
				startScrollY = v.getScrollY();
				isTouchReleased = false;
			}
			currentScrollY = v.getScrollY();
			// Example: a start of 300 and a current offset of 350 give a delta of 50. Because
			// start is below current, the layer is hidden.
			scrollDelta = currentScrollY - startScrollY;
			// hide the layer while scrolling down, show it again when scrolling back up or near the top
			if ((startScrollY < currentScrollY) || (scrollDelta > 200)) {
				fragment.floatLayer.setVisibility(View.GONE);
			} else if ((startScrollY > currentScrollY) || (scrollDelta < -200) || (currentScrollY < 150)) {
				fragment.showFloatLayer();
			}
			break;
		}
		// Returning false leaves the event to the view, so normal scrolling still happens.
		return false;
	}
}
