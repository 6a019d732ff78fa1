/*
 * Fetches a detail page's content as a plain string by GET with a 10000 ms timeout, and hands the
 * result or any failure to the ContentLoader through DetailContentListener on the main thread.
 */
package com.dangdang.lightreading.request;

import com.dangdang.lightreading.fragment.DetailContentFragment;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.http.HttpMode;
import com.dangdang.zframework.network.request.ResponseListener;
import com.dangdang.zframework.network.request.StringRequest;

public class DetailContentRequest extends StringRequest {
	private static final Logger logger = Logger
			.getLogger(DetailContentRequest.class);
	String url;
	DetailContentFragment.ContentLoader callback;
	
	
	public DetailContentRequest(String url, DetailContentFragment.ContentLoader callback) {
		super(10000, null);
		this.url = url;
		this.callback = callback;
		// 加载数据
		this.setOnCommandListener(listener);
		this.setToMainThread(true);
	}

	@Override
	public String getUrl() {
		this.setUrl(url);
		return url;
	}

	@Override
	public HttpMode getHttpMode() {
		return HttpMode.GET;
	}

	private ResponseListener<String> listener = new DetailContentListener(this);
}
