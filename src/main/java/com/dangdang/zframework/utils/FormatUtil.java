/*
 * Turns byte counts into short labels with one decimal, using Locale.US so the decimal mark is
 * always a dot.
 */
package com.dangdang.zframework.utils;

import java.util.Locale;

/**
 * 格式化
 */
public final class FormatUtil {

	/**
	 * e.g. 512 -> "512B", 2048 -> "2.0KB", 3145728 -> "3.0MB".
	 */
	public static String formatSize(long bytes) {
		if (bytes < 1024) {
			return bytes + "B";
		} else if (bytes < 1024 * 1024) {
			return String.format(Locale.US, "%.1fKB", bytes / 1024f);
		}
		return String.format(Locale.US, "%.1fMB", bytes / (1024f * 1024f));
	}
}
