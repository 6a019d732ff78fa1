/*
 * Submit handler for anthology creation. It rejects a missing or blank name with a bottom toast.
 * Otherwise it starts a CoverUploadTask with the fragment's cover bitmap, name, selected article
 * ids, activity and upload callback.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

import com.dangdang.lightreading.common.ToastUtil;

final class CreateAnthologySubmitListener implements android.view.View.OnClickListener {

    @Override
    public final void onClick(View view) {
        // A name of only whitespace counts as empty after trim(), so it gets the same toast and no
        // upload task is started.
        if (fragment.anthologyName == null || fragment.anthologyName.trim().length() == 0) {
            ToastUtil.showAtBottom(fragment.getActivity(), "\u6587\u96C6\u540D\u79F0\u4E0D\u80FD\u4E3A\u7A7A\u54E6\uFF01");
            return;
        } else {
            (new CreateAnthologyFragment.CoverUploadTask(fragment.coverBitmap, fragment.anthologyName, fragment.selectedArticleIds, fragment.getActivity(), fragment.uploadCallback, fragment)).execute(new Void[0]);
            return;
        }
    }

    final CreateAnthologyFragment fragment;

    CreateAnthologySubmitListener(CreateAnthologyFragment fragment) {
        this.fragment = fragment;
    }
}
