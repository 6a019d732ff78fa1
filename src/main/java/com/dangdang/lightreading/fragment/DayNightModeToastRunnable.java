/*
 * Tells the user which mode is coming: day when DayNightManager reports day mode active, night
 * otherwise. It then restarts the fragment's activity through ThemeUtil.
 */
package com.dangdang.lightreading.fragment;

import com.dangdang.lightreading.common.DayNightManager;
import com.dangdang.lightreading.common.ThemeUtil;
import com.dangdang.lightreading.common.ToastUtil;

final class DayNightModeToastRunnable implements Runnable {
	final DayNightModeCallback callback;
	
	DayNightModeToastRunnable(DayNightModeCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		//判断之前状态，提示切换状态
		boolean isDayMode = DayNightManager.isDayModeActive();
		String toastText;
		if (isDayMode) {
			toastText = "即将进入日场模式...";
		} else {
			toastText = "即将进入夜场模式...";
		}
		// The toast is shown before the restart, using the same activity as its context.
		ToastUtil.showAtBottom(callback.fragment.getActivity(), toastText);
		
		//重启Activity
		ThemeUtil.restartActivity(callback.fragment.getActivity());
	}
}
