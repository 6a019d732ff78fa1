package com.dangdang.zframework.network.request;

import java.util.concurrent.BlockingQueue;

/**
 * 网络调度线程: 执行请求, 需要时把结果写入缓存
 */
public class NetworkDispatcher extends Thread {

	private final BlockingQueue<Request<?>> networkQueue;
	private final Cache cache;
	private volatile boolean quit = false;

	public NetworkDispatcher(BlockingQueue<Request<?>> networkQueue, Cache cache) {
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
				request = networkQueue.take();
			} catch (InterruptedException e) {
				if (quit) {
					return;
				}
				continue;
			}
			if (request.isCanceled()) {
				continue;
			}
			Cache.Entry entry = request.executeHttp();
			if (entry != null && cache != null && request.shouldCache()) {
				cache.put(request.getCacheKey(), entry);
			}
		}
	}
}
