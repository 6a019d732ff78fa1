/*
 * Callbacks for a paged server request, split into first load, load-more and refresh, each with a
 * success form that carries the result and a failure form that carries the network response.
 */
package com.dangdang.lightreading.ui.paging;

import com.dangdang.zframework.network.request.ResponseListener;

/**
 * 用于处理服务器请求的负责加载分页数据的事件监听器
 */
public interface PagingListener<T> {
	
	void onLoadStart();
	
	void onLoadSuccess(T t);

	void onLoadMoreSuccess(T t);

	void onRefreshSuccess(T t);
	
	void onLoadFailed(ResponseListener.NetworkResponse networkResponse);

	void onLoadMoreFailed(ResponseListener.NetworkResponse networkResponse);

	void onRefreshFailed(ResponseListener.NetworkResponse networkResponse);

}
