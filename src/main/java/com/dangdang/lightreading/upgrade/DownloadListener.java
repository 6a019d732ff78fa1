package com.dangdang.lightreading.upgrade;

import android.os.Message;

import com.dangdang.zframework.network.download.DownloadConstants.Status;
import com.dangdang.zframework.network.download.DownloadQueue;

final class DownloadListener implements DownloadQueue.Listener {
	final UpgradeManager manager;

	DownloadListener(UpgradeManager upgradeManager) {
		this.manager = upgradeManager;
	}

	@Override
	public final void onProgress(DownloadQueue.Event downloadEvent) {
		String url = downloadEvent.url;
		DownloadTask uInfo = manager.pendingTasks.get(url);
		if (uInfo != null) {
			uInfo.setProgress(downloadEvent.progress.current);
			uInfo.setStatus(Status.DOWNLOADING);
			Message msg = manager.handler.obtainMessage(0, Long.valueOf(downloadEvent.progress.current));
			manager.handler.sendMessage(msg);
		}
	}

	@Override
	public final void onPause(DownloadQueue.Event downloadEvent) {
		String url = downloadEvent.url;
		DownloadTask uInfo = manager.pendingTasks.get(url);
		if (uInfo != null) {
			manager.pendingTasks.remove(url);
			uInfo.setStatus(Status.PAUSE);
		}
	}

	@Override
	public final void onFinish(DownloadQueue.Event downloadEvent) {
		String url = downloadEvent.url;

		DownloadTask uInfo = manager.pendingTasks.get(url);
		if (uInfo != null) {
			uInfo.setStatus(Status.FINISH);
			manager.pendingTasks.remove(url);
			Message msg = manager.handler.obtainMessage(2, uInfo.getFile());
			manager.handler.sendMessage(msg);
		}
	}

	@Override
	public final void onTotalSize(DownloadQueue.Event downloadEvent) {
		String url = downloadEvent.url;
		DownloadTask uInfo = manager.pendingTasks.get(url);
		if (uInfo != null) {
			manager.totalBytes = downloadEvent.progress.total;
		}
	}

	@Override
	public final void onFailed(DownloadQueue.Event downloadEvent) {
		String url = downloadEvent.url;
		DownloadTask uInfo = manager.pendingTasks.get(url);
		if (uInfo != null) {
			uInfo.setStatus(Status.FAILED);
			manager.pendingTasks.remove(url);
			manager.handler.sendEmptyMessage(1);
		}
	}

}
