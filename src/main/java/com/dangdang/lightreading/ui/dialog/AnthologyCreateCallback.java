/*
 * Handles the server reply to creating an anthology from the picker flow, reading state that the
 * picker dialog holds. On a zero status code it notifies the picker's selection listener, shows a
 * toast naming the anthology, and broadcasts a list refresh. Any other code, or a network failure,
 * only shows an error toast.
 */
package com.dangdang.lightreading.ui.dialog;

import com.dangdang.lightreading.common.BroadcastHelper;
import com.dangdang.lightreading.common.ToastUtil;
import com.dangdang.lightreading.request.RequestCallback;
import com.dangdang.lightreading.request.ServerStatus;
import com.dangdang.zframework.network.request.ResponseListener.NetworkResponse;

/**
 * 创建文集回调
 * 
 */
final class AnthologyCreateCallback implements RequestCallback<Object> {

    final AnthologyPickerDialog dialog;

    AnthologyCreateCallback(AnthologyPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onSuccess(final NetworkResponse response, ServerStatus status, Object obj) {
        // Zero is the only success code. anthologyName was stored on the picker by
        // CreateAnthologyResultListener before the upload started, so the toast names what the
        // user typed.
        if (status.getCode() == 0) {
            if (dialog.selectionListener != null) {
                dialog.selectionListener.onSelected();
            }
            ToastUtil.showAtBottom(
                    dialog.getContext(),
                    String.format("文章成功添加到%s文集", new Object[] { dialog.anthologyName }));
            BroadcastHelper.sendActionBroadcast("action_anthology_updated",
                    BroadcastHelper.BroadcastAction.REFRESH_LIST, null, dialog.getContext());
        } else {
            ToastUtil.showAtBottom(dialog.getContext(), "创建文集失败:" + status.getErrMessage());
        }
    }

    @Override
    public final void onFailure(NetworkResponse response) {
        // Called when the request itself fails, so there is no server message to append, unlike
        // the nonzero-code branch above.
        ToastUtil.showAtBottom(dialog.getContext(), "创建文集失败");
    }
}
