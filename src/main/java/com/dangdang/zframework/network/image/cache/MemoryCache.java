package com.dangdang.zframework.network.image.cache;

/**
 * 内存图片缓存
 */
public interface MemoryCache extends ImageCache {
}
