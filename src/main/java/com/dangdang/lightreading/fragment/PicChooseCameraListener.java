/*
 * Camera option of an ActionSheet built by PicChooseClickListener: it closes the sheet, marks the
 * given Intent with key_input 1 and launches it from the host's fragment.
 */
package com.dangdang.lightreading.fragment;

import android.content.Intent;
import android.view.View;

import com.dangdang.lightreading.ui.ActionSheet;

/**
 * Chooser option that starts the picker with key_input set to 1.
 */
final class PicChooseCameraListener implements View.OnClickListener{
	PicChooseCameraListener(PicChooseClickListener picChooseClickListener, ActionSheet actionSheet,
			Intent intent) {
		host = picChooseClickListener;
		dialog = actionSheet;
		this.intent = intent;
	}

	/**
	 * host is used only to reach its fragment, which receives the result in its onActivityResult.
	 */
	final PicChooseClickListener host;
	final ActionSheet dialog;
	final Intent intent;

	@Override
	public final void onClick(View v) {
		// The sheet is dismissed before the launch so it does not stay over the fragment.
		dialog.dismiss();
		// putExtra replaces any earlier key_input on this Intent, so a reused Intent carries only
		// the latest choice.
		intent.putExtra("key_input", 1);
		// Both input modes use request code 0, so the result handler can tell them apart only by
		// the extra.
		host.fragment.startActivityForResult(intent, 0);
	}
}
