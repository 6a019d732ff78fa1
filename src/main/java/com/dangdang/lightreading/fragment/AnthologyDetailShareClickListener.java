/*
 * Handles the share button on the anthology detail screen by logging an analytics event and then
 * asking the fragment to share the anthology.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

import com.dangdang.lightreading.analytics.AnalyticsGate;

final class AnthologyDetailShareClickListener implements View.OnClickListener {
	final AnthologyDetailFragment fragment;
	
	AnthologyDetailShareClickListener(AnthologyDetailFragment fragment) {
		this.fragment = fragment;
	}

	// 记录补充日志，点击专辑分享 
	@Override
	public final void onClick(View view) {
		AnalyticsGate.onEvent(fragment.getActivity(), "dd_anthology_detail_share_clicked");
		fragment.shareAnthology();
	}

}
