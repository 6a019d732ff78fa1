package com.dangdang.lightreading.fragment;

import android.view.View;

/**
 * Passes its fixed tag to callTelephone when the view is tapped.
 */
final class SuggestionTagClickListener implements View.OnClickListener {
	final SuggestionFragment fragment;
	final String tag;
	
	SuggestionTagClickListener(SuggestionFragment fragment, String tag) {
		this.fragment = fragment;
		this.tag = tag;
	}

	@Override
	public final void onClick(View view) {
		SuggestionFragment.callTelephone(fragment, tag);
	}

}
