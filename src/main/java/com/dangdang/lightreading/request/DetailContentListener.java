package com.dangdang.lightreading.request;

import com.a.a.d_2;
import com.dangdang.zframework.network.request.ResponseListener;

final class DetailContentListener implements ResponseListener<String> {
	
	final DetailContentRequest request;
	DetailContentListener(DetailContentRequest contentRequest) {
		request = contentRequest;
	}
	
	@Override
	public final void onSuccess(String result, NetworkResponse networkResponse) {
		// A d_2 thrown by showContent is only printed; onLoadFailed is not called for it.
		try {
			request.callback.showContent(request.url,result);
		} catch (d_2 e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(NetworkResponse networkResponse) {
		// Only transport failures reach onLoadFailed.
		request.callback.onLoadFailed();
	}
	
}
