/*
 * Request.notifyResult hands results here when toMainThread is set: successes to postResponse,
 * failures to postError.
 */
package com.dangdang.zframework.network.request;

public interface ResponseDelivery {

	public void postResponse(Request<?> request, Response<?> response);

	public void postError(Request<?> request, Response<?> response);
}
