/*
 * Adapts the anthology picker's selection callback to the favourites fragment, which it reaches
 * through a FavorRequestCallback.
 */
package com.dangdang.lightreading.fragment;

import com.dangdang.lightreading.ui.dialog.AnthologyPickerDialog;

/**
 * 我的收藏-选择文集回调
 */
final class AnthologySelectListener implements AnthologyPickerDialog.AnthologySelectionListener {
    /**
     * Only its fragment field is used, to leave edit mode when a selection is made.
     */
    final MyFavorFragment.FavorRequestCallback callback;
    AnthologySelectListener(MyFavorFragment.FavorRequestCallback callback) {
        this.callback = callback;
    }

    /**
     * Any selection only leaves edit mode on the callback's fragment. No request is sent here.
     */
    @Override
    public final void onSelected() {
        callback.fragment.exitEditMode();
    }
}
