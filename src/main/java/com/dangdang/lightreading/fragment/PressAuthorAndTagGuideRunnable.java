/*
 * Builds a GuidePage from the press-author-and-tag layout and its key string. It then shows the
 * page over the decor view of the activity hosting the fragment, so it covers the whole window.
 */
package com.dangdang.lightreading.fragment;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.ui.guide.GuidePage;

final class PressAuthorAndTagGuideRunnable implements Runnable {
	final TodayPostFragmentV2.ArticleLoadCallback holder;
	
	PressAuthorAndTagGuideRunnable(TodayPostFragmentV2.ArticleLoadCallback holder) {
		this.holder = holder;
	}

	@Override
	public final void run() {
		//为点击作者区域事件绑定提示
		int guideImageId = R.layout.press_author_and_tag_guide_page;
		GuidePage authorAndTagPageGuideOverlay = new GuidePage(guideImageId, "KEY_PRESS_AUTHOR_AND_TAG_GUIDE");
		authorAndTagPageGuideOverlay.show(holder.fragment.getActivity().getWindow().getDecorView());
	}
}
