/*
 * Closes the about screen on click by finishing the activity that hosts the fragment.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

final class AboutCloseClickListener implements View.OnClickListener{
	AboutCloseClickListener(AboutFragment aboutFragment) {
		fragment = aboutFragment;
	}

	final AboutFragment fragment;

	@Override
	public final void onClick(View v) {
		fragment.getActivity().finish();
	}
}
