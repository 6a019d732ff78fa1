/*
 * Queue listener that keeps UpgradeManager's task map and notification in step. Each event looks
 * up its task by URL in pendingTasks, and URLs not in the map are ignored. Progress updates the
 * task and posts message 0 to the manager's handler. Finish and failure mark the task, drop it
 * from the map and post 2 with the file or 1. Pause drops the task without a message, and total
 * size is stored on the manager for the percent calculation.
 */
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
		DownloadTask task = manager.pendingTasks.get(url);
		if (task != null) {
			task.setProgress(downloadEvent.progress.current);
			task.setStatus(Status.DOWNLOADING);
			// The progress travels as a message, so the notification is redrawn on the handler's
			// thread rather than on the thread delivering queue events.
			Message msg = manager.handler.obtainMessage(0, Long.valueOf(downloadEvent.progress.current));
			manager.handler.sendMessage(msg);
		}
	}

	@Override
	public final void onPause(DownloadQueue.Event downloadEvent) {
		String url = downloadEvent.url;
		DownloadTask task = manager.pendingTasks.get(url);
		if (task != null) {
			// Once a paused task leaves the map, a later startDownload for the same URL treats it
			// as new and queues it again.
			manager.pendingTasks.remove(url);
			task.setStatus(Status.PAUSE);
		}
	}

	@Override
	public final void onFinish(DownloadQueue.Event downloadEvent) {
		String url = downloadEvent.url;

		DownloadTask task = manager.pendingTasks.get(url);
		if (task != null) {
			task.setStatus(Status.FINISH);
			manager.pendingTasks.remove(url);
			Message msg = manager.handler.obtainMessage(2, task.getFile());
			manager.handler.sendMessage(msg);
		}
	}

	@Override
	public final void onTotalSize(DownloadQueue.Event downloadEvent) {
		String url = downloadEvent.url;
		DownloadTask task = manager.pendingTasks.get(url);
		if (task != null) {
			// A single total shared by the manager, which the handler reads when formatting
			// progress text and percent.
			manager.totalBytes = downloadEvent.progress.total;
		}
	}

	@Override
	public final void onFailed(DownloadQueue.Event downloadEvent) {
		String url = downloadEvent.url;
		DownloadTask task = manager.pendingTasks.get(url);
		if (task != null) {
			task.setStatus(Status.FAILED);
			manager.pendingTasks.remove(url);
			manager.handler.sendEmptyMessage(1);
		}
	}

}
