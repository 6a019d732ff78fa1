/*
 * Declared lowest to highest; BaseRequest defaults to NORMAL.
 */
package com.dangdang.zframework.network.type;

/**
 * 请求优先级, 序数大的先执行
 */
public enum Priority {
	LOW, NORMAL, HIGH, IMMEDIATE
}
