/*
 * Watches the edges of the detail scroll view. Reaching the top only logs. Reaching the bottom
 * shows the press-book guide page, but only while the fragment has book info and the page is not
 * yet marked loaded.
 */
package com.dangdang.lightreading.fragment;

import android.util.Log;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.ui.BorderOnTouchScrollView;
import com.dangdang.lightreading.ui.guide.GuidePage;

final class DetailScrollListener implements BorderOnTouchScrollView.BorderListener{
	DetailScrollListener(DetailContentFragment detailContentFragment) {
		fragment = detailContentFragment;
	}

	final DetailContentFragment fragment;

	@Override
	public final void onTop() {
		Log.i("whm", "enter onTop");
	}

	@Override
	public final void onBottom() {
		Log.i("whm", "enter onBottom");
		if (fragment.hasBookInfo && !fragment.pageLoaded) {
			// The page is marked before the guide is shown, so later bottom hits skip this block.
			fragment.markPageLoaded();
			GuidePage guide = new GuidePage(R.layout.press_book_guide_page, "KEY_PRESS_BOOK_GUIDE");
			guide.show(fragment.getActivity().getWindow().getDecorView());
		}
	}
}
