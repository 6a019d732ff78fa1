/*
 * Handles the edit button on the anthology detail screen. It records an analytics event, closes
 * the detail screen, and opens the editor with the fragment's anchor.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

import com.dangdang.lightreading.activity.EditAnthologyActivity;
import com.dangdang.lightreading.analytics.AnalyticsGate;

final class AnthologyDetailEditClickListener implements View.OnClickListener {
	final AnthologyDetailFragment fragment;
	
	AnthologyDetailEditClickListener(AnthologyDetailFragment fragment) {
		this.fragment = fragment;
	}

	// 记录补充日志，点击编辑 
	@Override
	public final void onClick(View view) {
		AnalyticsGate.onEvent(fragment.getActivity(), "dd_anthology_detail_edit_clicked");
		// finish only schedules the close, so the same activity still serves as the context for
		// the launch below.
		fragment.getActivity().finish();
		EditAnthologyActivity.start(fragment.getActivity(), fragment.anchor);
	}

}
