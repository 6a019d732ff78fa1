/*
 * Stores the checked article ids in the fragment, then requests the anthology list if any were
 * chosen, or warns by toast if none were.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

import com.dangdang.lightreading.common.ToastUtil;

final class MyFavorSubmitClickListener implements View.OnClickListener{
	MyFavorSubmitClickListener(MyFavorFragment myFavorFragment) {
		fragment = myFavorFragment;
	}

	final MyFavorFragment fragment;

	@Override
	public final void onClick(View v) {
		fragment.preselectedIds = fragment.getSelectedIds();
		// An empty selection stops here, although preselectedIds has already been overwritten with
		// the empty result.
		if (fragment.preselectedIds.size() <= 0) {
			ToastUtil.showAtBottom(fragment.getActivity(), "您还没有选择文章");
		} else {
			fragment.requestAnthologies();
		}
	}
}
