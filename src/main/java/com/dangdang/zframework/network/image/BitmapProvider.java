package com.dangdang.zframework.network.image;

import android.graphics.Bitmap;

/**
 * 获取Bitmap
 */
public interface BitmapProvider {
	/**
	 * 获取BitMap
	 */
	Bitmap provideBitmap();
}
