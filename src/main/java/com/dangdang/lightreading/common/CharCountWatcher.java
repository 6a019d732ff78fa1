/*
 * Keeps the dialog's counter label in step with its content field by rewriting it after each edit;
 * both widgets must already be bound on the owner.
 */
package com.dangdang.lightreading.common;

import android.text.Editable;
import android.text.TextWatcher;

final class CharCountWatcher implements TextWatcher {
    final WeiboShareDialog owner;

    CharCountWatcher(WeiboShareDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Reads the whole field rather than the Editable argument, so "abc" shows "3 / 55"; the
        // label only displays the count.
        int length = this.owner.contentInput.getText().toString().length();
        this.owner.limitText.setText(String.valueOf(length) + " / 55");
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
