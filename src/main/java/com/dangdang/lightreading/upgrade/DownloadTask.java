/*
 * Queue task describing the upgrade APK download. setSource fills in the URL, target file and
 * expected size, plus the bytes already on disk so the queue can resume. Status and progress are
 * written afterwards by the manager and the download listener.
 */
package com.dangdang.lightreading.upgrade;

import com.dangdang.zframework.network.download.DownloadConstants.Status;
import com.dangdang.zframework.network.download.DownloadInfo;

import java.io.File;

final public class DownloadTask extends DownloadInfo.Task {
	private String url;
	private File file;
	private Status status;
	private long totalSize;
	private long downloadedSize;

	/**
	 * Written by the download listener but never read within this class.
	 */
	private long progress;

	@Override
	public final boolean isFlagged() {
		return false;
	}

	@Override
	public final String getUrl() {
		return url;
	}

	@Override
	public final File getFile() {
		return file;
	}

	@Override
	public final long getDownloadedSize() {
		return downloadedSize;
	}

	@Override
	public final long getTotalSize() {
		return totalSize;
	}

	public final Status getStatus() {
		return status;
	}

	public final void setStatus(Status status) {
		this.status = status;
	}

	public final void setProgress(long progress) {
		this.progress = progress;
	}

	public final void setSource(UpgradeInfo upgradeInfo, File file) {
		this.url = upgradeInfo.url;
		this.file = file;
		this.totalSize = upgradeInfo.size;
		// An existing file's length becomes the resume offset. For example, a 3 MB partial file of
		// a 10 MB package resumes at 3 MB.
		if (this.file.exists() && this.file.isFile()) {
			this.downloadedSize = this.file.length();
		} else
			this.downloadedSize = 0;
		// A file longer than the announced size is treated as not resumable, so downloading
		// restarts at 0.
		if (downloadedSize > upgradeInfo.size) {
			downloadedSize = 0;
		}

	}
}
