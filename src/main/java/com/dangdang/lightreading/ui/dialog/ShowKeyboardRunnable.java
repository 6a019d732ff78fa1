package com.dangdang.lightreading.ui.dialog;

import android.view.inputmethod.InputMethodManager;

/**
 * 显示软键盘Runnable
 * 
 */
final class ShowKeyboardRunnable implements Runnable {
    final InputDialog dialog;

    ShowKeyboardRunnable(InputDialog paramInputDialog) {
        dialog = paramInputDialog;
    }

    @Override
    public final void run() {
        InputMethodManager imm = (InputMethodManager) dialog.getContext().getSystemService(
                "input_method");
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }
}
