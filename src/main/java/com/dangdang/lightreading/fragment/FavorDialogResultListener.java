/*
 * Reacts to the anthology picker dialog on the favorites screen. Confirming dismisses the dialog,
 * shows a progress dialog, records the chosen anthology on the fragment and sends a request adding
 * the picked items to it, with the fragment's favorCallback receiving the response; cancelling
 * only dismisses the dialog.
 */
package com.dangdang.lightreading.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.dangdang.lightreading.common.UserInfo;
import com.dangdang.lightreading.request.AddDigestsToAnthologyRequest;
import com.dangdang.lightreading.ui.dialog.AnthologyPickerDialog;
import com.dangdang.lightreading.ui.dialog.BaseDialog;

/**
 * 我的收藏-选择文集对话框回调
 */
final class FavorDialogResultListener implements BaseDialog.DialogActionListener {
    final MyFavorFragment.FavorRequestCallback callback;
    FavorDialogResultListener(MyFavorFragment.FavorRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onPositive(Dialog dialog, Bundle output) {
        dialog.dismiss();
        // Kept on the fragment rather than in a local, so it outlives this method; the last
        // argument false makes it non-cancelable by the user.
        callback.fragment.progressDialog = ProgressDialog.show(callback.fragment.getActivity(), null, "", true, false);
        AnthologyPickerDialog.AnthologyPickerResult data = (AnthologyPickerDialog.AnthologyPickerResult) output
                .getSerializable("key_dialog_output");
        UserInfo userInfo = UserInfo.loadLoggedInUser(callback.fragment.getActivity());
        // Set before the request goes out, so the chosen anthology is already on the fragment when
        // favorCallback runs.
        callback.fragment.anthology = data.anthology;
        AddDigestsToAnthologyRequest request = new AddDigestsToAnthologyRequest(
                userInfo.token, data.anthology.getId(), data.anthologyIds, callback.fragment.favorCallback);
        callback.fragment.sendRequest(request);
    }

    @Override
    public final void onNegative(Dialog dialog) {
        dialog.dismiss();
    }
}
