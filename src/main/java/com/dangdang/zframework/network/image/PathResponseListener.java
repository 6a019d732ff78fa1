/*
 * Handles requests whose goal is a local file path rather than a drawable. On success it applies
 * any BitmapProvider registered for the url, writes the image to the file cache only, and posts a
 * what=2 message with the path the file cache reports. On failure it posts the same message with a
 * null path. The handler then clears the path listeners kept under that url.
 */
package com.dangdang.zframework.network.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;

import com.dangdang.zframework.network.request.ResponseListener;

/**
 * 获取图片本地路径的网络请求回调函数
 */
final class PathResponseListener implements ResponseListener {
	
	final ImageLoader loader;
	
	PathResponseListener(ImageLoader loader) {
		this.loader = loader;
	}
	
	/**
	 * 图片请求成功的回调函数
	 */
	@Override
	public final void onSuccess(Object result, NetworkResponse response) {
		// 获取bitmap资源
		Bitmap bitmap = (Bitmap) result;
		loader.log("h5CommandListener onSuccess,netResult=" + response.statusCode + "  --- " + response.url);
		// 尝试处理图片
		BitmapProvider provider = loader.bitmapProviders.get(response.url);
		if (provider != null) {
			bitmap = provider.provideBitmap();
			// The provider is removed after one use, just as in the drawable listener.
			loader.bitmapProviders.remove(response.url);
		}
		// 创建Drawable图片
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		// 缓存图片到本地
		loader.fileCache.put(response.url, drawable);
		// 记录URL地址和本地路径
		Message msg = Message.obtain();
		ImageLoader.PathMessage object = new ImageLoader.PathMessage();
		object.url = response.url;
		// The path is read after the put above, so it is taken once the image has been stored.
		object.localPath = loader.fileCache.getFilePath(response.url);
		msg.obj = object;
		msg.what = 2;
		loader.handler.sendMessage(msg);
	}
	
	/**
	 * 图片请求失败的回调函数
	 */
	@Override
	public final void onFailed(NetworkResponse response) {
		loader.log("h5CommandListener onFailed,netResult=" + response.statusCode + "  --- " + response.url);
		// 记录URL地址
		Message msg = Message.obtain();
		ImageLoader.PathMessage object = new ImageLoader.PathMessage();
		object.url = response.url;
		object.localPath = null;
		msg.obj = object;
		msg.what = 2;
		// what=2 routes the message to the path branch of ImageLoadHandler.
		loader.handler.sendMessage(msg);
	}
}
