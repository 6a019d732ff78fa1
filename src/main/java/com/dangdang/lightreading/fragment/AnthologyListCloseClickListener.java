/*
 * Finishes the host activity of the anthology list fragment when the bound close view is clicked.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

final class AnthologyListCloseClickListener implements View.OnClickListener {
	final AnthologyListFragment fragment;
	
	AnthologyListCloseClickListener(AnthologyListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.getActivity().finish();
	}

}
