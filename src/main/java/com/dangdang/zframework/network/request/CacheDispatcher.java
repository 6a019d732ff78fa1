/*
 * Worker that takes requests from the cache queue and either answers them from a fresh cached
 * entry or passes them on to the network queue, where NetworkDispatcher picks them up.
 */
package com.dangdang.zframework.network.request;

import java.util.concurrent.BlockingQueue;

/**
 * 缓存调度线程: 缓存中有未过期的结果就直接交付, 否则转入网络队列
 */
public class CacheDispatcher extends Dispatcher {

	private final BlockingQueue<Request<?>> networkQueue;
	private final Cache cache;

	public CacheDispatcher(BlockingQueue<Request<?>> cacheQueue, BlockingQueue<Request<?>> networkQueue, Cache cache) {
		super(cacheQueue);
		this.networkQueue = networkQueue;
		this.cache = cache;
	}

	@Override
	void dispatch(Request<?> request) {
		// With no cache configured, every request falls through to the network.
		Cache.Entry entry = cache == null ? null : cache.get(request.getCacheKey());
		if (entry == null || entry.isExpired()) {
			networkQueue.add(request);
		} else {
			request.executeCache(entry);
		}
	}
}
