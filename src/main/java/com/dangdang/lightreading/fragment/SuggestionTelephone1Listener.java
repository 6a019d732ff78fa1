/*
 * Click listener that holds a SuggestionFragment and a telephone string fixed at construction;
 * each tap calls the fragment's static callTelephone with both.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

/**
 * Passes its fixed telephone to callTelephone when the view is tapped.
 */
final class SuggestionTelephone1Listener implements View.OnClickListener {
	final SuggestionFragment fragment;
	final String telephone;
	
	SuggestionTelephone1Listener(SuggestionFragment fragment, String telephone) {
		this.fragment = fragment;
		this.telephone = telephone;
	}

	@Override
	public final void onClick(View view) {
		SuggestionFragment.callTelephone(fragment, telephone);
	}

}
