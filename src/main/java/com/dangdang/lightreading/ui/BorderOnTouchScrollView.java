/*
 * Scroll view that calls a BorderListener when a vertical scroll lands on offset 0 or brings the
 * bottom of its first child into view. It wraps any touch listener given to setOnTouchListener in
 * a ScrollTouchListener that also holds this view. Only changes of the vertical offset are
 * reported, and offset 0 always counts as top, never as bottom.
 */
package com.dangdang.lightreading.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Scroll view that reports reaching its top or bottom border, and lets a touch listener set on it
 * run together with one kept in touchListener (see ScrollTouchListener).
 */
public class BorderOnTouchScrollView extends ScrollView {

	/** Border callbacks. */
	public interface BorderListener {
		void onTop();

		void onBottom();
	}

	View.OnTouchListener touchListener;
	private BorderListener borderListener;

	public BorderOnTouchScrollView(Context context) {
		super(context);
	}

	public BorderOnTouchScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setOnTouchListener(View.OnTouchListener l) {
		// A null listener is passed through as null, so clearing the listener leaves no wrapper
		// installed.
		super.setOnTouchListener(l == null ? null : new ScrollTouchListener(this, l));
	}

	public final void setOnBorderListener(BorderListener listener) {
		this.borderListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (borderListener == null || t == oldt) {
			return;
		}
		if (t == 0) {
			borderListener.onTop();
		} else if (getChildCount() > 0 && t + getHeight() >= getChildAt(0).getMeasuredHeight()) {
			// Bottom example: a child measured at 2000 px in a view 800 px tall reaches the bottom
			// at offset 1200, since 1200 + 800 >= 2000.
			borderListener.onBottom();
		}
	}
}
