/*
 * Toggle listener for the registration password field that switches its input type between a
 * masked password and a visible password.
 */
package com.dangdang.lightreading.fragment;

import android.text.InputType;

import com.dangdang.lightreading.ui.SlipPButton;

/**
 * 注册邮箱-显示密码监听器
 */
final class RegistMailInputTypeListener implements SlipPButton.OnToggleListener {
    final RegistMailFragment fragment;
    RegistMailInputTypeListener(RegistMailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Checked sets a masked text password. Unchecked sets a visible text password.
     */
    @Override
    public final void onToggle(boolean isChecked) {
        if (isChecked) {
            // Both branches keep TYPE_CLASS_TEXT and change only the variation flag ORed into it.
            fragment.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            fragment.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }
}
