/*
 * Runs on the UI thread for FadeOutTimerTask. It loads the fade_out animation, attaches a
 * FadeOutAnimationListener, and starts it on the fragment's current-article date container.
 */
package com.dangdang.lightreading.fragment;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dangdang.lightreading.R;

final class FadeOutAnimationRunnable implements Runnable {
	final FadeOutTimerTask task;
	
	FadeOutAnimationRunnable(FadeOutTimerTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		Animation animation = AnimationUtils.loadAnimation(task.fragment.getActivity(), R.anim.fade_out);
		animation.setAnimationListener(new FadeOutAnimationListener(this));
		task.fragment.currentArticleDateContainer.startAnimation(animation);
	}
}
