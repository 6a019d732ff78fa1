/*
 * Holds waiting and in-flight requests and the dispatchers that work them. add stamps each request
 * and puts it on the cache queue, or straight on the network queue when it should not be cached.
 * One CacheDispatcher and an array of NetworkDispatchers, created by start, share these priority
 * queues and the cache. currentRequests maps each in-flight cache key to its request: add consults
 * it to skip duplicates, while finish and cancelAll remove entries.
 */
package com.dangdang.zframework.network.request;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import com.dangdang.zframework.log.Logger;

/**
 * 定义请求队列
 */
public final class RequestQueue {

	private final int networkThreadCount = 4;

	/** 请求序列生成器 */
	private AtomicInteger sequenceGenerator = new AtomicInteger();

	/** 等待缓存的请求队列 */
	private final PriorityBlockingQueue<Request<?>> cacheQueue = new PriorityBlockingQueue<Request<?>>();

	/** 等待网络的请求队列 */
	private final PriorityBlockingQueue<Request<?>> networkQueue = new PriorityBlockingQueue<Request<?>>();

	/** 正在进行的请求 */
	private final ConcurrentHashMap<String, Request<?>> currentRequests = new ConcurrentHashMap<String, Request<?>>();

	/** 缓存调度器 */
	private CacheDispatcher cacheDispatcher;

	/** 网络调度(请求)器 */
	private NetworkDispatcher[] networkDispatchers;

	/** 请求缓存 */
	private final Cache cache;

	/** 分发结果 */
	private ResponseDelivery delivery;

	/**
	 * @param cache 缓存工具类
	 * @param threadCount 同时访问线程数
	 */
	public RequestQueue(Cache cache, int threadCount) {
		this.cache = cache;
		// Fewer than 2 is raised to 2, so 0 or 1 still gives two network dispatchers.
		threadCount = threadCount < 2 ? 2 : threadCount;
		this.networkDispatchers = new NetworkDispatcher[threadCount];
		// Bound to the main looper; it is attached only to requests flagged toMainThread.
		this.delivery = new ExecutorDelivery(new Handler(Looper.getMainLooper()));
	}

	/**
	 * 启动所有请求调度器
	 */
	public final void start() {
		// Existing dispatchers are asked to quit before new ones are created on the same queues.
		if (cacheDispatcher != null) {
			cacheDispatcher.quit();
		}
		for (int i = 0; i < networkDispatchers.length; i++) {
			if (networkDispatchers[i] != null) {
				networkDispatchers[i].quit();
			}
		}
		this.cacheDispatcher = new CacheDispatcher(cacheQueue, networkQueue, cache);
		this.cacheDispatcher.start();
		for (int i = 0; i < networkDispatchers.length; i++) {
			NetworkDispatcher networkDispatcher = new NetworkDispatcher(networkQueue, cache);
			networkDispatchers[i] = networkDispatcher;
			networkDispatcher.start();
		}
		Logger.log("LogM", "NetworkDispatcher size is " + networkDispatchers.length);
	}

	public static interface RequestFilter {

		public boolean apply(Request<?> request);
	}

	private ArrayList<String> removeMatching(RequestFilter filter) {
		ArrayList<String> cancelsList = new ArrayList<String>();
		Iterator<Map.Entry<String, Request<?>>> iterator = currentRequests.entrySet().iterator();
		while (iterator.hasNext()) {
			Request<?> request = iterator.next().getValue();
			if (filter.apply(request)) {
				cancelsList.add(request.getUrl());
				// abort may already drop this entry through finish; ConcurrentHashMap iterators
				// tolerate that, and removing a missing key does nothing. Only requests still in
				// currentRequests can match.
				request.abort();
				iterator.remove();
			}
		}
		return cancelsList;
	}

	public final ArrayList<String> cancelAll(final Object tag) {
		if (tag == null) {
			throw new IllegalArgumentException("Cannot cancelAll with a null tag");
		}
		// Tags are matched by identity, and the URLs of the aborted requests are returned.
		return removeMatching(new TagFilter(this, tag));
	}

	/**
	 * 添加一个请求到队列中
	 * @param request 请求对象
	 */
	public final <T> Request<T> add(Request<T> request, Object tag) {
		// If this request has already been queued, don't add it to the queue
		// again.
		String key = request.getCacheKey();
		// The duplicate is returned without being queued, tagged or given a sequence, so this add
		// produces no callbacks for it.
		if (request.isHoldSame() && currentRequests.containsKey(key)) {
			return request;
		} else {
			// Add request to keep track of in-flight requests
			request.setTag(tag);
			request.setSequence(sequenceGenerator.incrementAndGet());
			if (request.isToMainThread()) {
				request.setResponseDelivery(delivery);
			}
			// With holdSame off, a second request under the same key replaces the first one here.
			currentRequests.put(key, request);

			// Add request to queue
			if (!request.shouldCache()) {
				networkQueue.add(request);
			} else {
				cacheQueue.add(request);
			}
		}
		return request;
	}

	void finish(Request<?> request) {
		// Only the tracked request itself: with holdSame off a later one may hold the key.
		currentRequests.remove(request.getCacheKey(), request);
	}
}
