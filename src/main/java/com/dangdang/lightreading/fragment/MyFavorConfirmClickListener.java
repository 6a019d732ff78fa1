/*
 * Returns the ids of the checked favorite articles to the calling activity as its result, or warns
 * by toast when none are checked.
 */
package com.dangdang.lightreading.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dangdang.lightreading.common.ToastUtil;
import com.dangdang.lightreading.domain.MyFavor;

import java.util.ArrayList;

final class MyFavorConfirmClickListener implements View.OnClickListener{
	MyFavorConfirmClickListener(MyFavorFragment myFavorFragment) {
		fragment = myFavorFragment;
	}

	final MyFavorFragment fragment;

	@Override
	public final void onClick(View v) {
		ArrayList<Long> ids = new ArrayList<Long>();
		// A null favorites list is treated like an empty one and leads to the no-selection toast.
		if(fragment.favors!=null){
			for (MyFavor favor : fragment.favors) {
				if(favor.ismIsChecked()){
					ids.add(Long.valueOf(favor.getmCardId()));
				}
			}
		}
		if(ids.isEmpty()){
			ToastUtil.showAtBottom(fragment.getActivity(), "您还没有选择文章");
		}else{
			// The ids are passed under result_data as a serializable list of Long, together with
			// RESULT_OK.
			fragment.getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("result_data", ids));
			fragment.getActivity().finish();
		}
	}
}
