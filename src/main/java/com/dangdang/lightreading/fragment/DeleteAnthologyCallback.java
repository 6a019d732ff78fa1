/*
 * Handles the server reply to an anthology delete request for the editing fragment. A status code
 * of zero shows a success toast, broadcasts a list refresh and finishes the activity. Any other
 * code, or a network failure, only shows a toast.
 */
package com.dangdang.lightreading.fragment;

import com.dangdang.lightreading.common.BroadcastHelper;
import com.dangdang.lightreading.common.ToastUtil;
import com.dangdang.lightreading.request.RequestCallback;
import com.dangdang.lightreading.request.ServerStatus;
import com.dangdang.zframework.network.request.ResponseListener;

final class DeleteAnthologyCallback implements RequestCallback<Object>{
	DeleteAnthologyCallback(EditAnthologyFragment editAnthologyFragment) {
		fragment = editAnthologyFragment;
	}

	final EditAnthologyFragment fragment;

	@Override
	public final void onSuccess(ResponseListener.NetworkResponse response, ServerStatus serverStatus, Object data) {
		// Only code 0 is success; any other code appends the server's error message to the failure
		// text.
		if(serverStatus.getCode()==0){
			ToastUtil.showAtBottom(fragment.getActivity(), "删除文集成功");
			BroadcastHelper.sendActionBroadcast("action_anthology_updated", BroadcastHelper.BroadcastAction.REFRESH_LIST, null, fragment.getActivity());
			fragment.getActivity().finish();
		}else{
			ToastUtil.showAtBottom(fragment.getActivity(), "删除文集失败:"+serverStatus.getErrMessage());
		}
	}

	@Override
	public final void onFailure(ResponseListener.NetworkResponse response) {
		ToastUtil.showAtBottom(fragment.getActivity(), "删除文章失败");
	}
}
