/*
 * Cancel-button handler for the picture-source action sheet built by PicChooseClickListener; a
 * click only dismisses that sheet.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

import com.dangdang.lightreading.ui.ActionSheet;

final class PicChooseCancelListener implements android.view.View.OnClickListener {

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

    final PicChooseClickListener owner;

    final ActionSheet dialog;

    PicChooseCancelListener(PicChooseClickListener picChooseClickListener, ActionSheet dialog) {
        owner = picChooseClickListener;
        this.dialog = dialog;
    }
}
