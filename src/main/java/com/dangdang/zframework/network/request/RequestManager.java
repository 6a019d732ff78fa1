/*
 * Owns two started RequestQueues and picks one per request. Requests with a Bitmap result type go
 * to an uncached queue with four dispatchers per core; all others go to a four-dispatcher queue
 * backed by a disk cache on external storage. cancelAll cancels the tag in both queues and returns
 * the canceled URLs.
 */
package com.dangdang.zframework.network.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

import com.dangdang.zframework.utils.DeviceInfo;

/**
 * request管理类
 * 
 */
public final class RequestManager {

	private RequestQueue cacheQueue;

	private RequestQueue networkQueue;

	public RequestManager(Context context) {
		String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/requestCache";
		// If the core count is below 1, RequestQueue still raises this to 2.
		int networkMax = 4 * DeviceInfo.getCoreCount();
		File externalCacheDir = new File(absolutePath);
		if (!externalCacheDir.exists() || !externalCacheDir.isDirectory()) {
			externalCacheDir.mkdirs();
		}
		this.cacheQueue = new RequestQueue(new DiskCache(externalCacheDir), 4);
		this.cacheQueue.start();
		this.networkQueue = new RequestQueue(null, networkMax);
		this.networkQueue.start();
	}

	public final void add(Request<?> request, Object tag) {
		RequestQueue queue = null;
		if (Bitmap.class.isAssignableFrom(request.getParamType())) {
			queue = networkQueue;
		} else {
			queue = cacheQueue;
		}
		request.setQueue(queue);
		queue.add(request, tag);
	}

	public final ArrayList<String> cancelAll(Object tag) {
		ArrayList<String> cancels = new ArrayList<String>();
		cancels.addAll(cacheQueue.cancelAll(tag));
		cancels.addAll(networkQueue.cancelAll(tag));
		return cancels;
	}
}
