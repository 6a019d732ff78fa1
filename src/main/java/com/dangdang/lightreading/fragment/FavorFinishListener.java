/*
 * Click handler that finishes the favorites screen's hosting activity, with no result set and no
 * mode check.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

/**
 * 我的收藏-结束Activity
 */
final class FavorFinishListener implements View.OnClickListener {
    final MyFavorFragment fragment;
    FavorFinishListener(MyFavorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.getActivity().finish();
    }
}
