/*
 * Reacts to taps in the picker list, where row 0 is the create-new entry and the other rows map to
 * anthologies shifted by one. Tapping row 0 closes the picker and opens a name input dialog.
 * Tapping any other row selects that anthology and enables the confirm button.
 */
package com.dangdang.lightreading.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.dangdang.lightreading.R;

/**
 * 列表项点击回调
 * 
 */
final class AnthologyItemClickListener implements AdapterView.OnItemClickListener {
    final AnthologyPickerDialog dialog;

    AnthologyItemClickListener(AnthologyPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            dialog.dismiss();
            CreateAnthologyResultListener resultListener = new CreateAnthologyResultListener(
                    dialog);
            // The name is limited to 16 characters and is required, so an empty name keeps the
            // input dialog open. The result is handled by CreateAnthologyResultListener.
            new InputDialog(dialog.getContext()).setHintRes(R.string.hint_anthology_name)
                    .setRulesRes(R.string.rule_anthology_name).setMaxLength(16).setRequired()
                    .setFilterRegex("").setNegativeText("").setPositiveText("")
                    .setDialogListener(resultListener).show();
        } else {
            // For example, tapping row 3 selects anthologies.get(2).
            dialog.selectedAnthology = dialog.anthologies.get(position - 1);
            dialog.setButtonEnabled(BaseDialog.ButtonType.POSITIVE, true);
        }
        // Redraws every row so each checkbox reflects the new selectedAnthology, which the adapter
        // compares by reference.
        dialog.adapter.notifyDataSetChanged();
    }
}
