/*
 * Reacts to the delete confirmation dialog. Confirming asks the editing fragment to delete the
 * anthology, and either choice dismisses the dialog.
 */
package com.dangdang.lightreading.fragment;

import android.app.Dialog;
import android.os.Bundle;

import com.dangdang.lightreading.ui.dialog.BaseDialog;

final class DeleteAnthologyDialogListener implements BaseDialog.DialogActionListener{
	DeleteAnthologyDialogListener(DeleteAnthologyClickListener deleteAnthologyClickListener) {
		clickListener = deleteAnthologyClickListener;
	}

	final DeleteAnthologyClickListener clickListener;

	@Override
	public final void onPositive(Dialog dialog, Bundle bundle) {
		clickListener.fragment.anthology.getId();
		// The fragment is reached through the click listener that built this object.
		clickListener.fragment.deleteAnthology();
		dialog.dismiss();
	}

	@Override
	public final void onNegative(Dialog dialog) {
		dialog.dismiss();
	}
}
