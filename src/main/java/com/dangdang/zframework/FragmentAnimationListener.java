/*
 * Animation listener created for one BaseFragment; its start, end and repeat callbacks take no
 * action, so attaching it leaves the animation's behaviour as it is.
 */
package com.dangdang.zframework;

import android.view.animation.Animation;

/**
 * Fragment切换动画的监听
 */
final class FragmentAnimationListener implements Animation.AnimationListener {

	private final BaseFragment fragment;

	FragmentAnimationListener(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
