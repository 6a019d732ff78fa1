/*
 * Disk image cache rooted in an "image" folder under the application's cache directory, looked up
 * through the BaseApplication singleton on every call.
 */
package com.dangdang.zframework.network.image.cache;

import com.dangdang.zframework.BaseApplication;

import java.io.File;

/**
 * 默认的本地图片缓存: 应用缓存目录下的image文件夹
 */
public class DefaultFileCache extends BaseDiskCache {

	@Override
	public String getCachePath() {
		return BaseApplication.getInstance().getCacheDir() + File.separator + "image" + File.separator;
	}
}
