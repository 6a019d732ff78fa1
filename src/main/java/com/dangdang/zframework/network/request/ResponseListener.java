/*
 * Callback pair for a request's outcome: the parsed result plus response details on success, or
 * only the response details on failure.
 */
package com.dangdang.zframework.network.request;

import java.util.Map;

/**
 * 请求结果的回调
 * @param <T> 解析后的结果类型
 */
public interface ResponseListener<T> {

	public void onSuccess(T result, NetworkResponse networkResponse);

	public void onFailed(NetworkResponse networkResponse);

	/**
	 * 网络响应: HTTP状态码(或Request.HTTP_FAIL_*), 地址和响应头
	 */
	public static class NetworkResponse {
		public String url;
		public int statusCode;
		public Map<String, String> headers;
	}
}
