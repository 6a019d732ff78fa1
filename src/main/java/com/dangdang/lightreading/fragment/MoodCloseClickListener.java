/*
 * Finishes the mood fragment's host activity when the bound view is clicked.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

final class MoodCloseClickListener implements View.OnClickListener{
	MoodCloseClickListener(MoodFragment moodFragment) {
		fragment = moodFragment;
	}

	final MoodFragment fragment;

	@Override
	public final void onClick(View v) {
		fragment.getActivity().finish();
	}
}
