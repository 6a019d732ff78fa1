package com.dangdang.zframework.network.image;

/**
 * 图片管理: 图片本地路径监听器的类型
 */
public final class ImageManager {

	private ImageManager() {
	}

	/**
	 * 图片保存路径的监听器. ImageLoader只保存并遍历它们, 不向其通知.
	 */
	public interface ImagePathListener {
	}
}
