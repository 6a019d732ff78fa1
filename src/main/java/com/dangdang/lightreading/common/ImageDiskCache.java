package com.dangdang.lightreading.common;

import com.dangdang.zframework.network.image.cache.BaseDiskCache;

/**
 * Disk cache stored under the image cache path
 */
public final class ImageDiskCache extends BaseDiskCache {
    /**
     * It follows getRootDir, so the cache moves to internal storage when external storage is not
     * mounted.
     */
    @Override
    public final String getCachePath() {
        return StoragePaths.getImageCachePath();
    }
}
