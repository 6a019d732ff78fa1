/*
 * Handles the create button on the user's anthology list by recording an analytics event and then
 * starting the activity that creates a new anthology, with the fragment's activity as context.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

import com.dangdang.lightreading.activity.CreateAnthologyActivity;
import com.dangdang.lightreading.analytics.AnalyticsGate;

final class AnthologyListCreateClickListener implements View.OnClickListener {
	final AnthologyListFragment fragment;
	
	AnthologyListCreateClickListener(AnthologyListFragment fragment) {
		this.fragment = fragment;
	}

	// 记录补充日志，点击新建专辑 
	@Override
	public final void onClick(View view) {
		AnalyticsGate.onEvent(fragment.getActivity(), "dd_my_anthology_create_clicked");
		CreateAnthologyActivity.start(fragment.getActivity());
	}

}
