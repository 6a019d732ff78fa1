package com.dangdang.zframework.network.image.cache;

/**
 * 本地(文件)图片缓存. get返回BitmapDrawable.
 */
public interface FileCache extends ImageCache {

	/**
	 * @return 图片URL对应的本地文件路径
	 */
	public String getFilePath(String url);
}
