package com.dangdang.zframework.network.request;

/**
 * 响应类
 * @param <T> 返回的结果类型
 */
public final class Response<T> {

	/**
	 * Starts as a failure until markSuccess is called.
	 */
	public Response() {

	}

	/**
	 * Failed response carrying the given network response.
	 */
	public Response(ResponseListener.NetworkResponse networkResponse) {
		// Failure path: success stays false and the result stays null.
		this.networkResponse = networkResponse;
		this.result = null;
	}

	/** Whether this response is considered successful. */
	private boolean success = false;

	public final void markSuccess() {
		success = true;
	}

	public final boolean isSuccess() {
		return success;
	}

	private ResponseListener.NetworkResponse networkResponse;

	public final void setNetworkResponse(ResponseListener.NetworkResponse networkResponse) {
		this.networkResponse = networkResponse;
	}

	public final ResponseListener.NetworkResponse getNetworkResponse() {
		return networkResponse;
	}

	/** Parsed response, or null in the case of error. */
	private T result;

	public final void setResult(T result) {
		this.result = result;
	}

	public final T getResult() {
		return result;
	}
}
