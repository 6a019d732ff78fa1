/*
 * Runs on the loader's thread pool for a url that missed the memory cache. The first task for a
 * url creates its callback queue in loader.callbacks and is the one that loads it; later tasks
 * only add their callback. The loader first searches the file cache for the requested size or a
 * later one, scaling as needed. It then either posts the result to the handler or sends a GET
 * request whose listener finishes the job.
 */
package com.dangdang.zframework.network.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;

import com.dangdang.zframework.network.http.HttpMode;
import com.dangdang.zframework.network.request.BitmapRequest;

import java.util.Vector;

/**
 * 图片加载的后台任务
 */
final class LoadTask implements Runnable {

	/** 目标图片地址 */
	final String url;
	/** 图片下载成功后需要回调的DrawableCallback对象 */
	final ImageLoader.DrawableCallback callback;
	/** 生成处理后的bitmap资源的回调函数 */
	final BitmapProvider bitmapProvider;
	/** 外部传入的对象标识 */
	final Object tag;
	/** 图片加载器的实例 */
	final ImageLoader loader;
	
	LoadTask(ImageLoader loader , String url, ImageLoader.DrawableCallback callback, Object tag) {
		this.loader = loader;
		this.url = url;
		this.callback = callback;
		this.bitmapProvider = null;
		this.tag = tag;
	}

	/**
	 * 加载图片的处理函数实现
	 */
	@Override
	public final void run() {
		// While a queue exists for this url, a load is in progress, and the handler will notify
		// this callback when it empties that queue.
		Vector<ImageLoader.DrawableCallback> callbacks = loader.callbacks.get(url);
		if (callbacks != null) {
			// 当前的目标地址已经有正在请求的队列，所以直接添加到请求队列就好
			if (!callbacks.contains(callback)) {
				callbacks.add(callback);
			}
		} else {
			// 将当前图片URL放入到回调列表
			callbacks = new Vector<ImageLoader.DrawableCallback>();
			callbacks.add(callback);
			loader.callbacks.put(url, callbacks);
			// 从文件缓存中获取图片
			Drawable drawable = null;
			// 获取url中图片的尺寸
			String size = ImageLoader.getSizeFromUrl(url);
			// 记录获取地址
			loader.log("getImageFromFileCache url=" + url + ",size=" + size);
			// 从支持图片尺寸列表中查找索引
			final int index = ImageLoader.imageSizes.indexOf(size);
			// url中含有支持的尺寸
			if (index >= 0) {
				String candidateUrl;
				String candidateSize;
				// 按照尺寸列表的顺序向缓存中获取图片
				for (int i = index; i < ImageLoader.imageSizes.size(); i++) {
					// 候选尺寸
					candidateSize = ImageLoader.imageSizes.get(i);
					// 带有尺寸的url
					candidateUrl = ImageLoader.buildSizedUrl(url, candidateSize);
					// 从文件缓存中获取图片
					Drawable cachedDrawable = loader.fileCache.get(candidateUrl);
					// 记录获取URL地址
					loader.log("file cache search, tempUrl=" + candidateUrl + ",tempSize=" + candidateSize);
					if (cachedDrawable != null) {
						// 记录获取URL地址
						loader.log("file cache result, tempUrl=" + candidateUrl + ",tempSize=" + candidateSize);
						// 调整图片尺寸
						Bitmap bitmap = loader.compressBitmap(((BitmapDrawable) cachedDrawable).getBitmap(), candidateSize, size, true);
						if (bitmap != null) {
							// 记录获取地址
							loader.log("cache after compress,url =" + url);
							drawable = new BitmapDrawable(bitmap);
							// 缓存压缩后的图片
							loader.memoryCache.put(url, drawable);
						}
						// A file hit that fails to scale still ends the search, which leaves
						// drawable null and sends the image to the network.
						break;
					}
				}
			} else {
				loader.log("getImageFromFileCache index<0 ,return ");
				// 直接按原url从文件缓存中获取图片
				drawable = loader.fileCache.get(url);
			}
			// 缓存中没有，则从网络加载
			if (drawable == null) {
				// 保存图片处理回调
				if (bitmapProvider != null) {
					// Stored under url so the success listener can replace the downloaded bitmap.
					loader.bitmapProviders.put(url, bitmapProvider);
				}
				// 创建图片加载请求
				BitmapRequest request = new BitmapRequest(
						loader.bitmapListener);
				// 发送网络请求
				request.setHttpMode(HttpMode.GET);
				request.setUrl(url);
				// The queue for url stays in place until bitmapListener posts its what=1 message.
				loader.requestManager.add(request, tag);
			} else {
				// A file hit is also put in memory, so the next getImageDrawable for this url
				// returns at once.
				loader.memoryCache.put(url, drawable);
				Message msg = Message.obtain();
				ImageLoader.DrawableMessage object = new ImageLoader.DrawableMessage();
				object.url = url;
				object.drawable = drawable;
				// what=1 delivers the drawable to the queue created above.
				msg.what = 1;
				msg.obj = object;
				loader.handler.sendMessage(msg);
			}
		}
	}
}
