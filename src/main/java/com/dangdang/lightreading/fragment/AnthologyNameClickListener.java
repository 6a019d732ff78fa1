/*
 * Opens an input dialog for naming an anthology when its view is clicked, prefilled with the name
 * the CreateAnthologyFragment already holds. The AnthologyNameDialogCallback created here writes
 * the confirmed name back to that fragment.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.ui.dialog.InputDialog;

final class AnthologyNameClickListener implements android.view.View.OnClickListener {

    @Override
    public final void onClick(View view) {
        AnthologyNameDialogCallback dialogListener = new AnthologyNameDialogCallback(this);
        InputDialog dialog = new InputDialog(fragment.getActivity());
        // Prefill only when a name was set earlier, so a second click edits the current name.
        if (fragment.anthologyName != null)
            dialog.setInitialText(fragment.anthologyName);
        // Input is required and capped at 16 characters; the regex matches any character that is
        // not an ASCII letter, digit or CJK ideograph in u4e00–u9fa5.
        dialog.setHintRes(R.string.hint_anthology_name).setRulesRes(R.string.rule_anthology_name).setMaxLength(16).setRequired().setFilterRegex("[^a-zA-Z0-9\u4e00-\u9fa5]").setNegativeText("\u53d6\u6d88").setPositiveText("\u786e\u5b9a").setDialogListener(dialogListener).show();
    }

    final CreateAnthologyFragment fragment;

    AnthologyNameClickListener(CreateAnthologyFragment fragment) {
        this.fragment = fragment;
    }
}
