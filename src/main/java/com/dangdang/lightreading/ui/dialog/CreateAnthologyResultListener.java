/*
 * Receives the name entered in the create-anthology input dialog and starts the cover upload that
 * creates the anthology, using state from the picker dialog. The upload reports back through the
 * picker's createCallback, an AnthologyCreateCallback.
 */
package com.dangdang.lightreading.ui.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.dangdang.lightreading.fragment.CreateAnthologyFragment;

/**
 * 创建文集对话框回调
 * 
 */
final class CreateAnthologyResultListener implements BaseDialog.DialogActionListener {
    final AnthologyPickerDialog dialog;

    CreateAnthologyResultListener(AnthologyPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onPositive(Dialog dialog, Bundle result) {
        dialog.dismiss();
        InputDialog.InputDialogResult inputDialogResult = (InputDialog.InputDialogResult) result
                .getSerializable("key_dialog_output");
        // A missing result or text ends the flow, with only the input dialog closed.
        if (inputDialogResult != null && inputDialogResult.text != null) {
            String anthologyName = inputDialogResult.text;
            // Stored on the picker so AnthologyCreateCallback can name the anthology in its
            // success toast.
            this.dialog.anthologyName = anthologyName;
            Bitmap randomCoverBitmap = CreateAnthologyFragment.loadRandomCover(this.dialog
                    .getContext());
            // Hands the random cover, the name, the picker's selectedIds and its createCallback to
            // the task, and starts it.
            new CreateAnthologyFragment.CoverUploadTask(randomCoverBitmap, anthologyName,
                    this.dialog.selectedIds, this.dialog.getContext(), this.dialog.createCallback,
                    this.dialog.fragment).execute(new Void[0]);
        }
    }

    @Override
    public final void onNegative(Dialog source) {
        source.dismiss();
    }
}
