/*
 * Handles the nickname input dialog on the personal info screen. Confirming stores the dialog
 * result on the fragment, then sends a ChangePersonalInfoRequest with the user's token, login type
 * and new name only when that name differs from the logged-in user's name; the fragment's handler
 * receives the outcome. Every path ends by dismissing the dialog.
 */
package com.dangdang.lightreading.fragment;

import android.app.Dialog;
import android.os.Bundle;

import com.dangdang.lightreading.activity.LightReadingBaseActivity;
import com.dangdang.lightreading.common.UserInfo;
import com.dangdang.lightreading.request.ChangePersonalInfoRequest;
import com.dangdang.lightreading.ui.dialog.BaseDialog;
import com.dangdang.lightreading.ui.dialog.InputDialog;

/**
 *  个人信息-输入昵称对话框回调
 *
 */
final class PersonInfoDialogListener implements BaseDialog.DialogActionListener {
    final PersonInfoFragment fragment;
    PersonInfoDialogListener(PersonInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPositive(Dialog dialog, Bundle output) {
        fragment.nickDialogData = (InputDialog.InputDialogResult) output.getSerializable("key_dialog_output");
        String newName = fragment.nickDialogData.text;
        UserInfo userInfo = UserInfo.loadLoggedInUser(fragment.getActivity());
        // Example: current name "abc" and typed "abc" only closes the dialog, while typed "abd"
        // sends a request. A null text reaches the else branch but sends nothing.
        if (newName != null && newName.equals(userInfo.userName)) {
            dialog.dismiss();
        } else {
            if (fragment.nickDialogData != null && fragment.nickDialogData.text != null) {
                ChangePersonalInfoRequest request = new ChangePersonalInfoRequest(fragment.handler, userInfo.token,
                          userInfo.loginType, fragment.nickDialogData.text);
                ((LightReadingBaseActivity) fragment.getActivity()).sendRequest(request);
            }
            dialog.dismiss();
        }
    }

    @Override
    public final void onNegative(Dialog dialog) {
        dialog.dismiss();
    }
}
