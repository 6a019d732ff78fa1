package com.dangdang.zframework.network.image.cache;

/**
 * 内存图片缓存(应用启动时设置的名称), 与DefaultMemoryCache相同
 */
public class DrawableLruCache extends DefaultMemoryCache {
}
