/*
 * Reacts to a day/night mode change by handing a toast-and-restart step to the UI thread of the
 * fragment's activity.
 */
package com.dangdang.lightreading.fragment;

import com.dangdang.lightreading.common.DayNightManager;

final class DayNightModeCallback implements DayNightManager.ModeChangeListener {
	final TodayPostFragmentV2 fragment;
	
	DayNightModeCallback(TodayPostFragmentV2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onModeChanged() {
		fragment.getActivity().runOnUiThread(new DayNightModeToastRunnable(this));
	}
}
