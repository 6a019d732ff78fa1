/*
 * Switch that a request returns to allow or forbid storing its result.
 */
package com.dangdang.zframework.network.type;

/**
 * 是否缓存请求结果
 */
public enum CacheStatus {
	YES, NO
}
