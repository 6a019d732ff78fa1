package com.dangdang.lightreading.fragment;

import android.app.Dialog;
import android.os.Bundle;

import com.dangdang.lightreading.ui.dialog.BaseDialog;

/**
 * Buttons of the delete confirmation dialog.
 */
final class DeleteAnthologyDialogListener implements BaseDialog.DialogActionListener{
	DeleteAnthologyDialogListener(DeleteAnthologyClickListener deleteAnthologyClickListener) {
		clickListener = deleteAnthologyClickListener;
	}

	final DeleteAnthologyClickListener clickListener;

	@Override
	public final void onPositive(Dialog paramDialog, Bundle paramBundle) {
		clickListener.fragment.anthology.getId();
		// Deletion is started before the dialog is dismissed.
		clickListener.fragment.deleteAnthology();
		paramDialog.dismiss();
	}

	@Override
	public final void onNegative(Dialog paramDialog) {
		// Cancelling only closes the dialog; nothing is deleted.
		paramDialog.dismiss();
	}
}
