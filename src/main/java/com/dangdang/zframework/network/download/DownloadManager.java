/*
 * Lazily created singleton that maps each RequestTag to its own DownloadQueue, creating one on
 * first request. Tags compare by name, so two RequestTag objects with the same name share a queue.
 * All map access is synchronized on the manager; removing a queue stops it, and a later getQueue
 * with that tag builds a fresh one.
 */
package com.dangdang.zframework.network.download;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载管理: 每个RequestTag一个下载队列
 */
public final class DownloadManager {

	private static DownloadManager instance;

	private final Map<RequestTag, DownloadQueue> queues = new HashMap<RequestTag, DownloadQueue>();

	private DownloadManager() {
	}

	public static synchronized DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	/**
	 * @return 该标识的下载队列, 没有时新建
	 */
	public synchronized DownloadQueue getQueue(RequestTag tag) {
		DownloadQueue queue = queues.get(tag);
		if (queue == null) {
			queue = new DownloadQueue();
			queues.put(tag, queue);
		}
		return queue;
	}

	/**
	 * 移除并停止该标识的下载队列; 正在进行的下载停止并通知onPause
	 */
	public synchronized void removeQueue(RequestTag tag) {
		DownloadQueue queue = queues.remove(tag);
		if (queue != null) {
			queue.stop();
		}
	}

	/**
	 * 下载队列的标识, 以名称区分
	 */
	public static class RequestTag {

		private final String name;

		public RequestTag(String name) {
			this.name = name;
		}

		/**
		 * 让该标识从一个新的队列开始: 停止并移除同名的旧队列
		 */
		public void init() {
			DownloadManager.getInstance().removeQueue(this);
		}

		@Override
		public boolean equals(Object o) {
			// The name must be non-null, since equals and hashCode both call methods on it;
			// matching hashCode keeps HashMap lookups consistent.
			return o instanceof RequestTag && ((RequestTag) o).name.equals(name);
		}

		@Override
		public int hashCode() {
			return name.hashCode();
		}
	}
}
