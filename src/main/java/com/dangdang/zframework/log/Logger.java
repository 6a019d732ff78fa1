/*
 * Thin wrapper over android.util.Log: static methods log under the given tag or the fixed
 * "zframework" tag, and many only forward to another (info to log, debug to d, logError to error).
 * Instances from getLogger or create use the class's simple name as tag; their debug and info
 * write only when print is true, while warn always writes. Every message passes through
 * String.valueOf, so a null message logs as the text "null" instead of failing.
 */
package com.dangdang.zframework.log;

import android.util.Log;

/**
 * 日志工具: static calls log under a tag; instances from getLogger log under their class's name,
 * each call saying whether it is to be printed.
 */
public final class Logger {
	private static final String TAG = "zframework";

	private final String tag;

	private Logger(String tag) {
		this.tag = tag;
	}

	public static Logger getLogger(Class<?> clazz) {
		return new Logger(clazz.getSimpleName());
	}

	public static Logger create(Class<?> clazz) {
		return getLogger(clazz);
	}

	public static void log(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void log(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void logTagged(String tag, String msg) {
		log(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		d(tag, msg);
	}

	public static void info(String msg) {
		log(msg);
	}

	public static void info(String tag, String msg) {
		log(tag, msg);
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void logError(String msg) {
		error(msg);
	}

	public void debug(boolean print, String msg) {
		if (print) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public void info(boolean print, String msg) {
		if (print) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public void log(boolean print, String msg) {
		info(print, msg);
	}

	public void print(boolean print, String msg) {
		info(print, msg);
	}

	public void warn(String msg) {
		Log.w(tag, String.valueOf(msg));
	}
}
