/*
 * Animation listener that acts only when the animation ends, reaching the fragment through its
 * FadeOutAnimationRunnable's task.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the current article date container once its fade-out animation ends.
 */
final class FadeOutAnimationListener implements Animation.AnimationListener {
	final FadeOutAnimationRunnable runnable;

	FadeOutAnimationListener(FadeOutAnimationRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// INVISIBLE keeps the container's layout space, so the views around it do not shift.
		runnable.task.fragment.currentArticleDateContainer.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
