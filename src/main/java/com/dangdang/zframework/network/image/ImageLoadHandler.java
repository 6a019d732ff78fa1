/*
 * Turns messages from the response listeners and load tasks into callbacks on the looper of the
 * thread that created the loader. Code 1 carries a url and drawable, which are handed to each
 * DrawableCallback queued under that url. Code 2 carries a url and local path, and the path
 * listeners under that url are cleared.
 */
package com.dangdang.zframework.network.image;

import android.os.Handler;
import android.os.Message;

import java.util.Vector;

/**
 * 图片加载网络请求的回调函数句柄
 */
final class ImageLoadHandler extends Handler {
	
	/**
	 * 图片加载器实例
	 */
	final ImageLoader imageLoader;
	
	ImageLoadHandler(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	/**
	 * 处理消息的回调函数
	 */
	@Override
	public final void handleMessage(Message msg) {
		Vector<ImageLoader.DrawableCallback> callbacks;
		switch (msg.what) {
		case 1:
			ImageLoader.DrawableMessage drawableMessage = (ImageLoader.DrawableMessage) msg.obj;
			if (drawableMessage != null && drawableMessage.url != null) {
				try {
					// If no queue exists for the url, the loop throws on null and the exception is
					// caught, so the removal below still runs.
					callbacks = imageLoader.callbacks.get(drawableMessage.url);
					for (ImageLoader.DrawableCallback callback : callbacks) {
						callback.onLoaded(drawableMessage.drawable);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Removing the queue after delivery lets the next LoadTask for this url start a
				// fresh load instead of joining a finished queue.
				imageLoader.callbacks.remove(drawableMessage.url);
			}
			break;
		case 2:
			ImageLoader.PathMessage pathMessage = (ImageLoader.PathMessage) msg.obj;
			if (pathMessage != null && pathMessage.url != null) {
				try {
					Vector<ImageManager.ImagePathListener> pathListeners = imageLoader.pathListeners.get(pathMessage.url);
					for (ImageManager.ImagePathListener pathListener : pathListeners) {
						// 监听器只被遍历，不做通知
					}
					imageLoader.log("handleMessage  mPathListener=" + imageLoader.pathListeners);
					// 删除以本次图片地址作为“键”保存的监听器
					imageLoader.pathListeners.remove(pathMessage.url);
					imageLoader.log("handleMessage  mPathListener=" + imageLoader.pathListeners);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}
}
