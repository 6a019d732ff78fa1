/*
 * Closes the anthology detail screen by finishing the host activity of the given fragment when the
 * bound view is clicked.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

final class AnthologyDetailCloseClickListener implements View.OnClickListener {
	final AnthologyDetailFragment fragment;
	
	AnthologyDetailCloseClickListener(AnthologyDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.getActivity().finish();
	}

}
