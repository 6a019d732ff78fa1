/*
 * Forwards a negative-button click to the dialog's listener, if one is set; the dialog itself is
 * not dismissed here.
 */
package com.dangdang.lightreading.ui.dialog;

import android.view.View;

final class NegativeClickListener implements View.OnClickListener {

    final BaseDialog dialog;

    NegativeClickListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.dialogListener != null) {
            dialog.dialogListener.onNegative(dialog);
        }
    }
}
