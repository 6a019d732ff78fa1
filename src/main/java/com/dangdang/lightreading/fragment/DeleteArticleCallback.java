/*
 * Receives the server answer to deleting an article from an anthology and reports the outcome with
 * a toast at the bottom of the screen.
 */
package com.dangdang.lightreading.fragment;

import com.dangdang.lightreading.common.ToastUtil;
import com.dangdang.lightreading.request.RequestCallback;
import com.dangdang.lightreading.request.ServerStatus;
import com.dangdang.zframework.network.request.ResponseListener;

final class DeleteArticleCallback implements RequestCallback<Object> {
	final AnthologyDetailFragment fragment;
	
	DeleteArticleCallback(AnthologyDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onSuccess(ResponseListener.NetworkResponse response, ServerStatus status, Object data) {
		// Status code 0 counts as success, and whatever currentArticle holds at that moment is
		// taken out of the adapter. Any other code shows the server's error message and leaves the
		// list as it is.
		if (status.getCode() == 0) {
			ToastUtil.showAtBottom(fragment.getActivity(), "删除文章成功");
			fragment.adapter.removeItem(fragment.currentArticle);
		} else {
			ToastUtil.showAtBottom(fragment.getActivity(), "删除文章失败:" + status.getErrMessage());
		}
	}

	@Override
	public final void onFailure(ResponseListener.NetworkResponse response) {
		// A network failure only shows a toast; the list is untouched.
		ToastUtil.showAtBottom(fragment.getActivity(), "删除文章失败");
	}

}
