package com.dangdang.lightreading.fragment;

import android.view.View;
import android.widget.EditText;

/**
 * 注册邮箱清空-EditText的内容
 *
 */
final class RegistMailClearListener implements View.OnClickListener {
    final RegistMailFragment fragment;
    final EditText editText;
    final boolean isClear;
    RegistMailClearListener(RegistMailFragment fragment,
            EditText editText, boolean isClear) {
        this.fragment = fragment;
        this.editText = editText;
        this.isClear = isClear;
    }

    /**
     * The text is always cleared. clearCodeSelection runs only when isClear was set at construction,
     * and only after the text is already empty.
     */
    @Override
    public final void onClick(View v) {
        editText.setText("");
        if (isClear) {
            RegistMailFragment.clearCodeSelection(fragment);
        }
    }
}
