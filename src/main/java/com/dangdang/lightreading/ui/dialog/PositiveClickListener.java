/*
 * Handles a positive-button click by validating the input first. Only if validation passes and a
 * listener is set does it collect the result and pass it on; dismissal is left to the listener.
 */
package com.dangdang.lightreading.ui.dialog;

import android.os.Bundle;
import android.view.View;

final class PositiveClickListener implements View.OnClickListener {
    final BaseDialog dialog;

    PositiveClickListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if ((dialog.validateInput()) && (dialog.dialogListener != null)) {
            Bundle result = dialog.collectResult();
            dialog.dialogListener.onPositive(dialog, result);
        }
    }
}
