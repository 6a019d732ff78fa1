/*
 * Keeps decoded images in memory keyed by URL and evicts the least recently used ones once their
 * summed byte size passes an eighth of the heap limit. Null URLs and null drawables are turned
 * away before they reach LruCache.
 */
package com.dangdang.zframework.network.image.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

/**
 * 内存图片缓存: LRU, 按图片占用的字节数计算大小, 上限为最大内存的1/8
 */
public class DefaultMemoryCache implements MemoryCache {

	private final LruCache<String, Drawable> cache;

	public DefaultMemoryCache() {
		// LruCache takes an int, so the limit is clamped. A 256 MB heap limit gives 33,554,432
		// bytes.
		int maxSize = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
		cache = new LruCache<String, Drawable>(maxSize) {
			@Override
			protected int sizeOf(String key, Drawable value) {
				if (value instanceof BitmapDrawable) {
					Bitmap bitmap = ((BitmapDrawable) value).getBitmap();
					if (bitmap != null) {
						return bitmap.getByteCount();
					}
				}
				// A drawable with no bitmap counts as 1 byte, so it barely uses the budget.
				return 1;
			}
		};
	}

	@Override
	public Drawable get(String url) {
		// LruCache throws on null keys, so a null URL is answered as a miss.
		return url == null ? null : cache.get(url);
	}

	@Override
	public void put(String url, Drawable drawable) {
		if (url != null && drawable != null) {
			cache.put(url, drawable);
		}
	}
}
