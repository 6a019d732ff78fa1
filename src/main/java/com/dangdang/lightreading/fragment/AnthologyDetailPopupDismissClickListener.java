/*
 * Dismisses the detail fragment's action sheet when the bound view is clicked. The isShowing check
 * makes a click on a hidden sheet do nothing.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

final class AnthologyDetailPopupDismissClickListener implements View.OnClickListener {
	final AnthologyDetailFragment fragment;
	
	AnthologyDetailPopupDismissClickListener(AnthologyDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		if (fragment.actionSheet.isShowing())
			fragment.actionSheet.dismiss();
	}

}
