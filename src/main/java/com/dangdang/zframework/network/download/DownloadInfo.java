/*
 * Non-instantiable holder for two download types: Task, which callers subclass to say what to
 * fetch and where, and Progress, a mutable pair of byte counts.
 */
package com.dangdang.zframework.network.download;

import java.io.File;

/**
 * 下载任务与下载进度
 */
public final class DownloadInfo {

	private DownloadInfo() {
	}

	/**
	 * 下载任务: 从getUrl()下载到getFile(); getDownloadedSize()大于0时续传, 追加到文件末尾
	 */
	public abstract static class Task {

		public abstract boolean isFlagged();

		public abstract String getUrl();

		public abstract File getFile();

		public abstract long getDownloadedSize();

		/**
		 * 服务器没有给出长度时作为总大小
		 */
		public abstract long getTotalSize();
	}

	/**
	 * 下载进度(字节)
	 */
	public static class Progress {
		public long current;
		public long total;
	}
}
