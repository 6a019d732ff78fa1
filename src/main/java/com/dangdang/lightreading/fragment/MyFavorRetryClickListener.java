/*
 * Retries loading the favorites list on click, then hides the fragment's loading view.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

final class MyFavorRetryClickListener implements View.OnClickListener{
	MyFavorRetryClickListener(MyFavorFragment myFavorFragment) {
		fragment = myFavorFragment;
	}

	final MyFavorFragment fragment;

	@Override
	public final void onClick(View v) {
		fragment.loadMyFavors();
		fragment.loadingView.setVisibility(View.GONE);
	}
}
