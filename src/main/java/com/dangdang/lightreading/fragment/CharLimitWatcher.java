/*
 * Caps an EditText at 500 characters. On each change it writes the running count, such as
 * "120/500", into the fragment's word-count view.
 */
package com.dangdang.lightreading.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class CharLimitWatcher implements TextWatcher {
	final SuggestionFragment fragment;
	private CharSequence lastText;
	final EditText editText;
	
	CharLimitWatcher(SuggestionFragment fragment, EditText editText) {
		this.fragment = fragment;
		this.editText = editText;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		this.lastText = s;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		fragment.wordCountView.setText(s.length() + "/500");
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// When the text seen before a change is longer than 500, for example 520 characters after
		// a paste, only its first 500 are put back and the cursor moves to the end.
		if(lastText.length() > 500){
			String limited = lastText.subSequence(0, 500).toString();
			editText.setText(limited);
			editText.setSelection(limited.length());
		}
	}

}
