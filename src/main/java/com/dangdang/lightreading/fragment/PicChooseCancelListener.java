package com.dangdang.lightreading.fragment;

import android.view.View;

import com.dangdang.lightreading.ui.ActionSheet;

final class PicChooseCancelListener implements android.view.View.OnClickListener {

    @Override
    public final void onClick(View view1) {
        // Cancel only dismisses the action sheet.
        dialog.dismiss();
    }

    final PicChooseClickListener owner;

    final ActionSheet dialog;

    PicChooseCancelListener(PicChooseClickListener ae, ActionSheet actionsheet) {
        owner = ae;
        dialog = actionsheet;
    }
}
