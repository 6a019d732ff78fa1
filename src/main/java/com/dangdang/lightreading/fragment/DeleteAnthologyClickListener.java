/*
 * On click, asks for confirmation in a dialog with cancel and confirm buttons. The delete itself
 * runs in the dialog listener, and only on the positive choice.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

import com.dangdang.lightreading.ui.dialog.BaseDialog;

final class DeleteAnthologyClickListener implements View.OnClickListener{
	DeleteAnthologyClickListener(EditAnthologyFragment editAnthologyFragment) {
		fragment = editAnthologyFragment;
	}

	final EditAnthologyFragment fragment;

	@Override
	public final void onClick(View v) {
		// The dialog listener keeps this click listener, and reaches the fragment through it.
		DeleteAnthologyDialogListener listener = new DeleteAnthologyDialogListener(DeleteAnthologyClickListener.this);
		new BaseDialog(fragment.getActivity())
		.setNegativeText("取消")
		.setMessageText("确定要删除该文集吗？")
		.setPositiveText("确定")
		.setDialogListener(listener)
		.show();
	}
}
