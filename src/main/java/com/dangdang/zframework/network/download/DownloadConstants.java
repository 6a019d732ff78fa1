/*
 * Non-instantiable holder whose only content is the Status enum for download tasks.
 */
package com.dangdang.zframework.network.download;

/**
 * 下载的常量
 */
public final class DownloadConstants {

	private DownloadConstants() {
	}

	/**
	 * 下载任务的状态
	 */
	public enum Status {
		UNSTART, WAIT, PENDING, DOWNLOADING, PAUSE, RESUME, FINISH, FAILED
	}
}
