package com.dangdang.lightreading.request;

import com.alibaba.fastjson.JSONException;
import com.dangdang.zframework.network.request.ResponseListener;

final class DetailContentListener implements ResponseListener<String> {
	
	final DetailContentRequest request;
	DetailContentListener(DetailContentRequest contentRequest) {
		request = contentRequest;
	}
	
	@Override
	public final void onSuccess(String result, NetworkResponse networkResponse) {
		// A JSONException thrown by showContent is printed and reported through onLoadFailed.
		try {
			request.callback.showContent(request.url,result);
		} catch (JSONException e) {
			e.printStackTrace();
			request.callback.onLoadFailed();
		}
	}

	@Override
	public final void onFailed(NetworkResponse networkResponse) {
		// Transport failures reach onLoadFailed here.
		request.callback.onLoadFailed();
	}
	
}
