/*
 * Handles the personal-center entry on the V2 home screen. It logs an analytics event, then
 * forwards the click to the host activity when that activity implements View.OnClickListener.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

import com.dangdang.lightreading.analytics.AnalyticsGate;

final class TodayPostV2PersonalCenterClickListener implements View.OnClickListener {
	final TodayPostFragmentV2 fragment;
	
	TodayPostV2PersonalCenterClickListener(TodayPostFragmentV2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		AnalyticsGate.onEvent(fragment.getActivity(), "dd_personal_center_clicked");
		
		if(fragment.getActivity() instanceof View.OnClickListener){
			((View.OnClickListener)fragment.getActivity()).onClick(view);
		}
	}

}
