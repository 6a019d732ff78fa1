/*
 * Strips characters matching the dialog's filter regex from the input box after each edit, and
 * keeps the cursor inside the possibly shortened text.
 */
package com.dangdang.lightreading.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

final class RegexFilterWatcher implements TextWatcher {
    final InputDialog dialog;

    RegexFilterWatcher(InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Filters the whole current text rather than only the changed span.
        String text = dialog.inputView.getText().toString();
        String result = InputDialog.applyRegexFilter(dialog.filterRegex, text);
        // setText fires onTextChanged again. This equality check ends that repeat once the text
        // passes through the filter unchanged.
        if (!text.equals(result)) {
            dialog.inputView.setText(result);
            // 过滤后文本可能变短，光标位置不能超出文本长度
            dialog.inputView.setSelection(Math.min(start, result.length()));
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
