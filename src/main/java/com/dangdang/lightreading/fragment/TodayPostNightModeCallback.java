/*
 * Restarts TodayPostFragment's host activity through ThemeUtil as soon as DayNightManager reports
 * a mode change, with no toast and no thread switch.
 */
package com.dangdang.lightreading.fragment;

import com.dangdang.lightreading.common.DayNightManager;
import com.dangdang.lightreading.common.ThemeUtil;

final class TodayPostNightModeCallback implements DayNightManager.ModeChangeListener {
	final TodayPostFragment fragment;
	
	TodayPostNightModeCallback(TodayPostFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onModeChanged() {
		ThemeUtil.restartActivity(fragment.getActivity());
	}

}
