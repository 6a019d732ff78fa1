/*
 * Handles the server reply to creating an anthology. On a zero code it shows a success toast,
 * tells the fragment that anthologies changed, clears the saved draft and finishes the Activity.
 * Any other code shows the server message, and a network failure shows a generic toast.
 */
package com.dangdang.lightreading.fragment;

import com.dangdang.lightreading.common.ToastUtil;
import com.dangdang.lightreading.request.RequestCallback;
import com.dangdang.lightreading.request.ServerStatus;
import com.dangdang.zframework.network.request.ResponseListener.NetworkResponse;

/**
 * 创建文集回调
 */
final class CreateAnthologyCallback implements RequestCallback<Object> {

    final CreateAnthologyFragment fragment;

    CreateAnthologyCallback(CreateAnthologyFragment createAnthologyFragment) {
        this.fragment = createAnthologyFragment;
    }

    @Override
    public final void onSuccess(NetworkResponse response, ServerStatus status, Object data) {
        if (status.getCode() == 0) {
            ToastUtil.showAtBottom(fragment.getActivity(), "创建文集成功");
            fragment.notifyAnthologyUpdated();
            // The draft is cleared only on success, so a failed create leaves the user's draft in
            // place.
            CreateAnthologyFragment.clearDraft(fragment);
            fragment.getActivity().finish();
        } else {
            ToastUtil.showAtBottom(fragment.getActivity(), "创建文集失败:" + status.getErrMessage());
        }
    }

    @Override
    public final void onFailure(NetworkResponse response) {
        // Network failures carry no status detail in the toast, unlike the server-error branch.
        ToastUtil.showAtBottom(fragment.getActivity(), "创建文集失败");
    }

}
