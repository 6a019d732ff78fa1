/*
 * Asks the runtime for a garbage collection, which the VM is free to ignore.
 */
package com.dangdang.zframework.utils;

/**
 * 内存
 */
public final class MemoryHelper {

	public static void freeMemory() {
		System.gc();
	}
}
