/*
 * Timer task that, when it fires on the timer's thread, hands the fade-out animation to the UI
 * thread of the fragment's activity.
 */
package com.dangdang.lightreading.fragment;

import java.util.TimerTask;

final class FadeOutTimerTask extends TimerTask {
	final TodayPostFragmentV2 fragment;
	
	FadeOutTimerTask(TodayPostFragmentV2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		//主线程更新UI
		fragment.getActivity().runOnUiThread(new FadeOutAnimationRunnable(this));
	}
}
