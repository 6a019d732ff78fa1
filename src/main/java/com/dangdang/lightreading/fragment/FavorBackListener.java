/*
 * Handles the favorites screen's back button: in input mode it finishes the hosting activity with
 * RESULT_CANCELED, otherwise it only leaves edit mode and keeps the screen open.
 */
package com.dangdang.lightreading.fragment;

import android.app.Activity;
import android.view.View;

/**
 * 我的收藏-删除编辑-返回
 */
final class FavorBackListener implements View.OnClickListener {
    final MyFavorFragment fragment;
    FavorBackListener(MyFavorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (fragment.inputMode) {
            fragment.getActivity().setResult(Activity.RESULT_CANCELED);
            fragment.getActivity().finish();
        } else {
            fragment.exitEditMode();
        }
    }
}
