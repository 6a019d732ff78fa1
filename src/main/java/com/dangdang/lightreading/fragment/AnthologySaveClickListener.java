/*
 * On click, either tells the user that nothing has changed or starts the editing fragment's cover
 * upload task.
 */
package com.dangdang.lightreading.fragment;

import android.text.TextUtils;
import android.view.View;

import com.dangdang.lightreading.common.ToastUtil;

final class AnthologySaveClickListener implements View.OnClickListener{
	AnthologySaveClickListener(EditAnthologyFragment editAnthologyFragment) {
		fragment = editAnthologyFragment;
	}

	final EditAnthologyFragment fragment;

	@Override
	public final void onClick(View v) {
		// The edit counts as unchanged only when no new cover bitmap is set, the name still equals
		// the stored anthology name, and no article ids are selected (null or empty). Any one
		// difference starts the upload.
		if(fragment.coverBitmap == null && TextUtils.equals(fragment.anthologyName, fragment.anthology.getName())
				&& (fragment.selectedArticleIds == null || fragment.selectedArticleIds.size() == 0) ){
			ToastUtil.showAtBottom(fragment.getActivity(), "您还没有做任何修改");
		}else{
			 // EditCoverUploadTask is an inner class, so it needs the fragment instance to be
			 // created.
			 fragment.new EditCoverUploadTask().execute();
		}
	}
}
