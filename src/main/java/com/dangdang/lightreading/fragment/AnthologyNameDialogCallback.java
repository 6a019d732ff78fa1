/*
 * Button handler for the anthology name dialog. On confirm it reads the InputDialogResult from the
 * bundle and, if it holds text, stores that text in the owning listener's fragment, shows it and
 * refreshes the save button. Both buttons dismiss the dialog.
 */
package com.dangdang.lightreading.fragment;

import android.app.Dialog;
import android.os.Bundle;

import com.dangdang.lightreading.ui.dialog.BaseDialog;
import com.dangdang.lightreading.ui.dialog.InputDialog;

final class AnthologyNameDialogCallback implements BaseDialog.DialogActionListener {

    @Override
    public final void onPositive(Dialog dialog, Bundle bundle) {
        InputDialog.InputDialogResult result = (InputDialog.InputDialogResult) bundle.getSerializable("key_dialog_output");
        // With a missing result or null text, the fragment keeps its old name, but the dialog is
        // still dismissed below.
        if (result != null && result.text != null) {
            // The name is stored before the display and save button are refreshed.
            owner.fragment.anthologyName = result.text;
            owner.fragment.showAnthologyName(result.text);
            owner.fragment.updateSaveButton();
        }
        dialog.dismiss();
    }

    @Override
    public final void onNegative(Dialog dialog) {
        dialog.dismiss();
    }

    final AnthologyNameClickListener owner;

    AnthologyNameDialogCallback(AnthologyNameClickListener owner) {
        this.owner = owner;
    }
}
