/*
 * Text watcher on a registration field that keeps its clear button in step with the content:
 * visible while the field holds any character, invisible when it is empty. Only afterTextChanged
 * acts.
 */
package com.dangdang.lightreading.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 注册邮箱-输入监听，有内容时显示清除按钮
 */
final class RegistMailTextWatcher implements TextWatcher {
    final RegistMailFragment fragment;
    final View clearButton;
    RegistMailTextWatcher(RegistMailFragment fragment, View clearButton) {
        this.fragment = fragment;
        this.clearButton = clearButton;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        // NOOP
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
        // NOOP
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (s.toString().length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's layout space, so the row does not shift as text
            // appears.
            clearButton.setVisibility(View.INVISIBLE);
        }
    }
}
