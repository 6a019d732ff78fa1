/*
 * Switches the favorites screen into edit mode. It logs an analytics event and, if there are
 * favorites, marks the fragment and adapter as editing. It then swaps the title bar to cancel,
 * trash and add buttons.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

import com.dangdang.lightreading.analytics.AnalyticsGate;
import com.dangdang.lightreading.ui.TitleBar;

final class MyFavorEditClickListener implements View.OnClickListener{
	MyFavorEditClickListener(MyFavorFragment myFavorFragment, TitleBar titleBar) {
		fragment = myFavorFragment;
		this.titleBar = titleBar;
	}

	final MyFavorFragment fragment;
	final TitleBar titleBar;

	@Override
	public final void onClick(View v) {
		AnalyticsGate.onEvent(fragment.getActivity(), "dd_my_fav_edit_clicked");
		// The event is logged even when the list is null or empty, but in that case the mode and
		// title bar stay as they are.
		if (fragment.favors == null || fragment.favors.isEmpty()) return;
		fragment.setEditMode(true);
		fragment.adapter.setEditMode(fragment.isEditMode());
		titleBar.setLeftView(fragment.cancelButton);
		titleBar.setRightViews(new View[]{
				fragment.trashButton, 
				fragment.addButton});
	}
}
