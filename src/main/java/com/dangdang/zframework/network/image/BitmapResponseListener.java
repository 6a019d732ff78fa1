/*
 * Receives the result of an image request started by the loader, stores the image in both the
 * memory and file caches, and posts a what=1 message to the loader's handler. The handler then
 * passes the drawable, or null on failure, to each callback queued under that url.
 */
package com.dangdang.zframework.network.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;

import com.dangdang.zframework.network.request.ResponseListener;

/**
 * 图片加载网络请求的回调函数
 */
final class BitmapResponseListener implements ResponseListener {
	
	final ImageLoader loader;
	
	BitmapResponseListener(ImageLoader loader) {
		this.loader = loader;
	}
	
	/**
	 * 图片请求成功的回调函数
	 */
	@Override
	public final void onSuccess(Object result, NetworkResponse response) {
		// 获取bitmap资源
		Bitmap bitmap = (Bitmap) result;
		// 尝试处理图片
		BitmapProvider provider = loader.bitmapProviders.get(response.url);
		// A provider is used once. Its bitmap replaces the downloaded one, and its entry is
		// removed so later downloads of the same url keep their own bitmap.
		if (provider != null) {
			bitmap = provider.provideBitmap();
			loader.bitmapProviders.remove(response.url);
		}
		// 创建Drawable图片
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		// 缓存刚刚获得的图片
		loader.memoryCache.put(response.url, drawable);
		// 缓存图片到本地
		loader.fileCache.put(response.url, drawable);
		// 记录Drawable和URL地址
		Message msg = Message.obtain();
		ImageLoader.DrawableMessage object = new ImageLoader.DrawableMessage();
		object.url = response.url;
		object.drawable = drawable;
		msg.obj = object;
		// what=1 sends the message to the callback branch of ImageLoadHandler. On failure the same
		// message type carries a null drawable.
		msg.what = 1;
		loader.handler.sendMessage(msg);
	}
	
	/**
	 * 图片请求失败的回调函数
	 */
	@Override
	public final void onFailed(NetworkResponse response) {
		// 记录Drawable和URL地址
		Message msg = Message.obtain();
		ImageLoader.DrawableMessage object = new ImageLoader.DrawableMessage();
		object.url = response.url;
		object.drawable = null;
		msg.obj = object;
		msg.what = 1;
		loader.handler.sendMessage(msg);
	}
}
