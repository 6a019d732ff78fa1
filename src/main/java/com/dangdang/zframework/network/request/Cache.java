/*
 * Storage contract for raw responses keyed by cache key. Entry carries the body, validators,
 * timing values, status and headers.
 */
package com.dangdang.zframework.network.request;

import java.util.Map;

/**
 * 请求结果的缓存
 */
public interface Cache {

	public Entry get(String key);

	public void put(String key, Entry entry);

	/**
	 * 缓存的一条响应. ttl早于当前时间即过期.
	 */
	public static class Entry {
		public byte[] data;
		public String etag;
		public long ttl;
		public long softTtl;
		public long serverDate;
		public Map<String, String> responseHeaders;
		public int statusCode;

		/**
		 * Compares ttl with the wall clock in milliseconds; softTtl plays no part in this check.
		 */
		public boolean isExpired() {
			return ttl < System.currentTimeMillis();
		}
	}
}
