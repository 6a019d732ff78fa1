/*
 * Image view that keeps ZoomImageView's touch handling and also feeds every event to a
 * GestureDetector whose confirmed single tap calls performClick, so a click listener fires for
 * single taps but not for double taps.
 */
package com.dangdang.lightreading.ui.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dangdang.lightreading.ui.ZoomImageView;

/**
 * Zoomable image view (pinch and drag from ZoomImageView) whose single tap still clicks.
 */
public class GestureImageView extends ZoomImageView {

	private final GestureDetector tapDetector;

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		tapDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
}
