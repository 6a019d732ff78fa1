/*
 * Handles the server reply to an anthology update for the editing fragment. On code 0 it shows a
 * success toast, broadcasts action_anthology_updated with REFRESH_LIST and finishes the activity.
 */
package com.dangdang.lightreading.fragment;

import com.dangdang.lightreading.common.BroadcastHelper;
import com.dangdang.lightreading.common.ToastUtil;
import com.dangdang.lightreading.request.RequestCallback;
import com.dangdang.lightreading.request.ServerStatus;
import com.dangdang.zframework.network.request.ResponseListener;

final class UpdateAnthologyCallback implements RequestCallback<Object>{
	UpdateAnthologyCallback(EditAnthologyFragment editAnthologyFragment) {
		fragment = editAnthologyFragment;
	}

	final EditAnthologyFragment fragment;

	@Override
	public final void onSuccess(ResponseListener.NetworkResponse response, ServerStatus serverStatus, Object data) {
		// Any non-zero code shows the server's error message, and the screen stays open.
		if(serverStatus.getCode()==0){
			ToastUtil.showAtBottom(fragment.getActivity(), "更新文集成功");
			BroadcastHelper.sendActionBroadcast("action_anthology_updated", BroadcastHelper.BroadcastAction.REFRESH_LIST, null, fragment.getActivity());
			fragment.getActivity().finish();
		}else {
			ToastUtil.showAtBottom(fragment.getActivity(), "更新文集失败:"+serverStatus.getErrMessage());
		}
	}

	@Override
	public final void onFailure(ResponseListener.NetworkResponse response) {
		// A network failure gives a generic toast with no details from the response.
		ToastUtil.showAtBottom(fragment.getActivity(), "更新文集失败");
	}
}
