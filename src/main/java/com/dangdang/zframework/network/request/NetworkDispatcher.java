/*
 * Worker that runs each request over HTTP and stores the returned entry in the cache when the
 * request asks for caching.
 */
package com.dangdang.zframework.network.request;

import java.util.concurrent.BlockingQueue;

/**
 * 网络调度线程: 执行请求, 需要时把结果写入缓存
 */
public class NetworkDispatcher extends Dispatcher {

	private final Cache cache;

	public NetworkDispatcher(BlockingQueue<Request<?>> networkQueue, Cache cache) {
		super(networkQueue);
		this.cache = cache;
	}

	@Override
	void dispatch(Request<?> request) {
		Cache.Entry entry = request.executeHttp();
		// A null entry, no cache, or shouldCache returning false each skip the write.
		if (entry != null && cache != null && request.shouldCache()) {
			cache.put(request.getCacheKey(), entry);
		}
	}
}
