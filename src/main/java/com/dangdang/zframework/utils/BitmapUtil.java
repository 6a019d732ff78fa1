/*
 * Writes bitmaps to files, creating missing parent folders and choosing the format from the file
 * name; saveToFile is an alias.
 */
package com.dangdang.zframework.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片保存
 */
public final class BitmapUtil {

	/**
	 * Writes the bitmap as JPEG (PNG when the file name ends with .png); false when it fails.
	 */
	public static boolean saveBitmap(Bitmap bitmap, File file) {
		if (bitmap == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			// The mkdirs result is ignored. A folder that still does not exist makes the stream
			// constructor throw, and the method returns false.
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file);
			// The suffix check is case-sensitive, so "photo.PNG" is written as JPEG.
			Bitmap.CompressFormat format = file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG
					: Bitmap.CompressFormat.JPEG;
			// Quality 100 matters only for JPEG; PNG is lossless and ignores it.
			return bitmap.compress(format, 100, out);
		} catch (Exception e) {
			return false;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
	}

	public static boolean saveToFile(Bitmap bitmap, File file) {
		return saveBitmap(bitmap, file);
	}
}
