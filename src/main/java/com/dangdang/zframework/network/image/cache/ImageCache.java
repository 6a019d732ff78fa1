/*
 * Contract for caches that store image Drawables and look them up by URL.
 */
package com.dangdang.zframework.network.image.cache;

import android.graphics.drawable.Drawable;

/**
 * 图片缓存: 以图片URL为键保存Drawable
 */
public interface ImageCache {

	/**
	 * @return 缓存中的图片, 没有时返回null
	 */
	public Drawable get(String url);

	public void put(String url, Drawable drawable);
}
