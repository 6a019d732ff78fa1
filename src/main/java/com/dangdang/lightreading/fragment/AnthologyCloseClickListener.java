/*
 * Finishes the host activity of the anthology editing fragment on click and does nothing else.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

final class AnthologyCloseClickListener implements View.OnClickListener{
	AnthologyCloseClickListener(EditAnthologyFragment editAnthologyFragment) {
		fragment = editAnthologyFragment;
	}

	final EditAnthologyFragment fragment;

	@Override
	public final void onClick(View view) {
		fragment.getActivity().finish();
	}
}
