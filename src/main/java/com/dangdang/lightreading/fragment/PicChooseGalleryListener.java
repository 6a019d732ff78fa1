/*
 * Gallery option of an ActionSheet built by PicChooseClickListener: it closes the sheet, sets
 * key_input 0 on the given Intent and starts it from the host's fragment.
 */
package com.dangdang.lightreading.fragment;

import android.content.Intent;
import android.view.View;

import com.dangdang.lightreading.ui.ActionSheet;

/**
 * Chooser option that starts the picker with key_input set to 0.
 */
final class PicChooseGalleryListener implements View.OnClickListener{
	PicChooseGalleryListener(PicChooseClickListener picChooseClickListener, ActionSheet actionSheet,
			Intent intent) {
		host = picChooseClickListener;
		dialog = actionSheet;
		this.intent = intent;
	}

	final PicChooseClickListener host;
	final ActionSheet dialog;
	final Intent intent;

	@Override
	public final void onClick(View v) {
		// The sheet is dismissed before the launch so it does not stay over the fragment.
		dialog.dismiss();
		// putExtra overwrites any earlier key_input, so the Intent carries only this choice.
		intent.putExtra("key_input", 0);
		// Uses request code 0, the same as the mode-1 option.
		host.fragment.startActivityForResult(intent, 0);
	}
}
