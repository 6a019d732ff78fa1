/*
 * Moves results from worker threads onto the Handler's thread and calls the request's success or
 * error delivery there. Both post methods go through one deliver routine that picks the path by a
 * flag.
 */
package com.dangdang.zframework.network.request;

import android.os.Handler;

/**
 * 通过Handler把结果交付到它的线程(主线程)
 */
public class ExecutorDelivery implements ResponseDelivery {

	private final Handler handler;

	public ExecutorDelivery(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void postResponse(final Request<?> request, final Response<?> response) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				deliver(request, response, true);
			}
		});
	}

	@Override
	public void postError(final Request<?> request, final Response<?> response) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				deliver(request, response, false);
			}
		});
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void deliver(Request request, Response response, boolean success) {
		if (success) {
			request.deliverResponse(response);
		} else {
			request.deliverError(response);
		}
	}
}
