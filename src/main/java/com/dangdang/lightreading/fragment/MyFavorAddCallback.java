/*
 * Handles the reply to adding the selected favorite articles to an anthology. It first dismisses
 * the fragment's progress dialog, then reports the outcome by toast. It leaves edit mode whenever
 * the articles end up in the anthology.
 */
package com.dangdang.lightreading.fragment;

import com.dangdang.lightreading.common.ToastUtil;
import com.dangdang.lightreading.request.RequestCallback;
import com.dangdang.lightreading.request.ServerStatus;
import com.dangdang.zframework.network.request.Request;
import com.dangdang.zframework.network.request.ResponseListener;

final class MyFavorAddCallback implements RequestCallback<Object>{
	MyFavorAddCallback(MyFavorFragment myFavorFragment) {
		fragment = myFavorFragment;
	}

	final MyFavorFragment fragment;

	@Override
	public final void onSuccess(ResponseListener.NetworkResponse response, ServerStatus serverStatus, Object data) {
		// Both callbacks close the dialog, so it is dismissed on success and on failure alike.
		if(fragment.progressDialog.isShowing()){
			fragment.progressDialog.dismiss();
		}
		if(serverStatus.getCode()==0){
			ToastUtil.showAtBottom(fragment.getActivity(), String.format("文章成功添加到%s文集", new Object[]{fragment.anthology.getName()}));
			fragment.exitEditMode();
		}else if(serverStatus.getCode()==22030){
			ToastUtil.showAtBottom(fragment.getActivity(), "文章已在文集中，不要重复添加哦");
			fragment.exitEditMode();
		}else{
			ToastUtil.showAtBottom(fragment.getActivity(), "添加到文集失败 :"+serverStatus.getErrMessage());
		}
	}

	@Override
	public final void onFailure(ResponseListener.NetworkResponse response) {
		if(fragment.progressDialog.isShowing()){
			fragment.progressDialog.dismiss();
		}
		// Separates a missing network from other request failures so the toast names the cause.
		if(response.statusCode==Request.HTTP_FAIL_NO_NETWORK){
			ToastUtil.showAtBottom(fragment.getActivity(), "无网络");
		}else{
			ToastUtil.showAtBottom(fragment.getActivity(), "获取文集失败");
		}
	}
}
