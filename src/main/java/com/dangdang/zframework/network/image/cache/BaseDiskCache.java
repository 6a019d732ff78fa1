/*
 * File cache for images keyed by URL: each URL maps to a file named by the 32-digit hex MD5 of its
 * UTF-8 bytes inside the directory a subclass supplies. get decodes that file back into a
 * BitmapDrawable, and put writes only BitmapDrawables through BitmapUtil, so other drawable types
 * are never cached.
 */
package com.dangdang.zframework.network.image.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.utils.BitmapUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 本地图片缓存: 图片以URL的MD5为文件名保存在getCachePath()目录下
 */
public abstract class BaseDiskCache implements FileCache {

	/**
	 * @return 缓存目录, 以路径分隔符结尾
	 */
	public abstract String getCachePath();

	@Override
	public String getFilePath(String url) {
		return new File(getCachePath(), hash(url)).getAbsolutePath();
	}

	@Override
	public Drawable get(String url) {
		File file = new File(getFilePath(url));
		// A missing file, or a directory at that path, returns null without opening anything; an
		// undecodable file also ends as null because decodeStream then returns null.
		if (!file.isFile()) {
			return null;
		}
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			Logger.error(e.toString());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Logger.error(e.toString());
				}
			}
		}
		return bitmap == null ? null : new BitmapDrawable(bitmap);
	}

	@Override
	public void put(String url, Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			// saveBitmap creates the folder and writes a JPEG, since the name has no ".png".
			BitmapUtil.saveBitmap(((BitmapDrawable) drawable).getBitmap(), new File(getFilePath(url)));
		}
	}

	static String hash(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
			// Signum 1 reads the digest as positive, and %032x zero-pads, so a digest starting
			// with a zero byte still gives 32 characters.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
