/*
 * Toggles the soft keyboard through the system input method manager. InputDialog posts this on its
 * input field with a 300 ms delay after binding its views.
 */
package com.dangdang.lightreading.ui.dialog;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * 显示软键盘Runnable
 * 
 */
final class ShowKeyboardRunnable implements Runnable {
    final InputDialog dialog;

    ShowKeyboardRunnable(InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        InputMethodManager imm = (InputMethodManager) dialog.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }
}
