/*
 * Click listener for DetailContentFragment's failure view; it restarts loading through the
 * fragment's loadingHelper, initData and failView.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

/**
 * Retry action on the failure view: reloads the detail content.
 */
final class DetailRetryClickListener implements View.OnClickListener{
	DetailRetryClickListener(DetailContentFragment detailContentFragment) {
		fragment = detailContentFragment;
	}

	/**
	 * The fragment whose package-visible fields and initData drive the retry.
	 */
	final DetailContentFragment fragment;

	@Override
	public final void onClick(View view) {
		// The loading helper is reset before initData so the new load starts from a clean state.
		fragment.loadingHelper.showLoading();
		fragment.initData();
		// The failure view is hidden only after the reload has been started.
		fragment.failView.setVisibility(View.GONE);
	}
}
