/*
 * Click listener with the same fields and behaviour as SuggestionTelephone1Listener, so each one
 * can carry its own number for a separate view.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

/**
 * Makes the same callTelephone call as SuggestionTelephone1Listener, with its fixed telephone.
 */
final class SuggestionTelephone2Listener implements View.OnClickListener {
	final SuggestionFragment fragment;
	final String telephone;
	
	SuggestionTelephone2Listener(SuggestionFragment fragment, String telephone) {
		this.fragment = fragment;
		this.telephone = telephone;
	}

	@Override
	public final void onClick(View view) {
		SuggestionFragment.callTelephone(fragment, telephone);
	}

}
