/*
 * Runs downloads one at a time on a single background thread: start queues a task unless its URL
 * is already queued or running, and the worker connects, asks for the remaining bytes with a Range
 * header when part of the file exists, writes to the task's file and reports each stage to every
 * listener. Listener calls run on the worker thread, and stop makes both the current and any
 * still-queued task end with onPause.
 */
package com.dangdang.zframework.network.download;

import com.dangdang.zframework.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载队列: 在后台线程中依次下载任务, 续传时以Range请求剩余部分并追加到文件.
 * 事件在下载线程中通知给所有监听器(每个类一个监听器).
 */
public final class DownloadQueue {

	/**
	 * 下载事件的监听器
	 */
	public interface Listener {
		public void onProgress(Event event);

		public void onPause(Event event);

		public void onFinish(Event event);

		public void onTotalSize(Event event);

		public void onFailed(Event event);
	}

	/**
	 * 下载事件: 任务地址和进度
	 */
	public static class Event {
		public String url;
		public DownloadInfo.Progress progress = new DownloadInfo.Progress();
	}

	private static final int PROGRESS = 0;
	private static final int PAUSE = 1;
	private static final int FINISH = 2;
	private static final int TOTAL_SIZE = 3;
	private static final int FAILED = 4;

	/**
	 * Keyed by class, so each class has at most one listener; the concurrent map lets listeners be
	 * added while the worker iterates.
	 */
	private final Map<Class<?>, Listener> listeners = new ConcurrentHashMap<Class<?>, Listener>();

	/** 已排队或正在下载的地址 */
	private final Set<String> active = Collections.synchronizedSet(new HashSet<String>());

	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	private volatile boolean stopped = false;

	DownloadQueue() {
	}

	/**
	 * 添加监听器, 同一个key的旧监听器被替换
	 */
	public void addListener(Class<?> key, Listener listener) {
		listeners.put(key, listener);
	}

	/**
	 * 开始下载任务; 同一地址已在队列中时不再添加
	 */
	public void start(final DownloadInfo.Task task) {
		// add returns false for a URL already present, so a repeated start is dropped; the URL is
		// removed in finally whatever the outcome, so it can be started again.
		if (!active.add(task.getUrl())) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					download(task);
				} finally {
					active.remove(task.getUrl());
				}
			}
		});
	}

	/**
	 * 停止队列: 正在进行和排队的任务通知onPause, 已下载的部分留在文件中
	 */
	void stop() {
		stopped = true;
		executor.shutdown();
	}

	private void download(DownloadInfo.Task task) {
		String url = task.getUrl();
		long current = task.getDownloadedSize();
		// A task still queued when stop was called reports onPause with its saved size and never
		// connects.
		if (stopped) {
			fire(PAUSE, url, current, task.getTotalSize());
			return;
		}
		HttpURLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		long total = task.getTotalSize();
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			// Resume example: with 4000 bytes saved the header is bytes=4000-, asking for
			// everything from offset 4000 on.
			if (current > 0) {
				connection.setRequestProperty("Range", "bytes=" + current + "-");
			}
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				fire(FAILED, url, current, total);
				return;
			}
			// A 200 answer carries the whole file, so the download starts over.
			if (code == HttpURLConnection.HTTP_OK) {
				current = 0;
			}
			// A length of -1 means unknown and keeps the task's total; with 4000 bytes saved and a
			// 206 body of 6000 bytes, total becomes 10000.
			long length = connection.getContentLengthLong();
			if (length >= 0) {
				total = current + length;
			}
			fire(TOTAL_SIZE, url, current, total);
			File file = task.getFile();
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			// Appends only when resuming after a 206; a fresh or restarted download truncates the
			// file.
			out = new FileOutputStream(file, current > 0);
			in = connection.getInputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
				current += count;
				fire(PROGRESS, url, current, total);
				// The flag is checked after each buffer, so a pause takes effect within one read
				// and the bytes written so far stay in the file.
				if (stopped) {
					fire(PAUSE, url, current, total);
					return;
				}
			}
			// Closing before FINISH means the file is complete when listeners hear of it; setting
			// out to null stops finally closing it twice.
			out.close();
			out = null;
			fire(FINISH, url, current, total);
		} catch (IOException e) {
			Logger.error(e.toString());
			fire(FAILED, url, current, total);
		} finally {
			close(out);
			close(in);
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private void fire(int type, String url, long current, long total) {
		Event event = new Event();
		event.url = url;
		event.progress.current = current;
		event.progress.total = total;
		// One Event object goes to every listener in turn, so a listener that changes it affects
		// those after it; any unlisted type goes to onFailed.
		for (Listener listener : listeners.values()) {
			switch (type) {
			case PROGRESS:
				listener.onProgress(event);
				break;
			case PAUSE:
				listener.onPause(event);
				break;
			case FINISH:
				listener.onFinish(event);
				break;
			case TOTAL_SIZE:
				listener.onTotalSize(event);
				break;
			default:
				listener.onFailed(event);
				break;
			}
		}
	}

	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				Logger.error(e.toString());
			}
		}
	}
}
