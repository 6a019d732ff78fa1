package com.dangdang.zframework.network.request;

import java.util.concurrent.BlockingQueue;

/**
 * 缓存调度线程: 缓存中有未过期的结果就直接交付, 否则转入网络队列
 */
public class CacheDispatcher extends Thread {

	private final BlockingQueue<Request<?>> cacheQueue;
	private final BlockingQueue<Request<?>> networkQueue;
	private final Cache cache;
	private volatile boolean quit = false;

	public CacheDispatcher(BlockingQueue<Request<?>> cacheQueue, BlockingQueue<Request<?>> networkQueue, Cache cache) {
		this.cacheQueue = cacheQueue;
		this.networkQueue = networkQueue;
		this.cache = cache;
	}

	public void quit() {
		quit = true;
		interrupt();
	}

	@Override
	public void run() {
		while (true) {
			Request<?> request;
			try {
				request = cacheQueue.take();
			} catch (InterruptedException e) {
				if (quit) {
					return;
				}
				continue;
			}
			if (request.isCanceled()) {
				continue;
			}
			Cache.Entry entry = cache == null ? null : cache.get(request.getCacheKey());
			if (entry == null || entry.isExpired()) {
				networkQueue.add(request);
			} else {
				request.executeCache(entry);
			}
		}
	}
}
