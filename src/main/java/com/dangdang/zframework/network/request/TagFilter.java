/*
 * Matches requests whose tag is the very object passed to cancelAll, compared by identity rather
 * than equals.
 */
package com.dangdang.zframework.network.request;

final class TagFilter implements RequestQueue.RequestFilter {

	final Object tag;

	final RequestQueue queue;

	TagFilter(RequestQueue queue, Object tag) {
		this.queue = queue;
		this.tag = tag;
	}

	@Override
	public final boolean apply(Request<?> request) {
		return request.getTag() == tag;
	}
}
