package com.dangdang.lightreading.fragment;

import android.view.View;

/**
 * Makes the same callTelephone call as SuggestionTagClickListener, with its fixed tag.
 */
final class SuggestionTagRemoveClickListener implements View.OnClickListener {
	final SuggestionFragment fragment;
	final String tag;
	
	SuggestionTagRemoveClickListener(SuggestionFragment fragment, String tag) {
		this.fragment = fragment;
		this.tag = tag;
	}

	@Override
	public final void onClick(View view) {
		SuggestionFragment.callTelephone(fragment, tag);
	}

}
