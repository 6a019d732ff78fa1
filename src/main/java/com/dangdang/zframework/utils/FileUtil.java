/*
 * Recursive delete that removes children first, because a folder can only be deleted once it is
 * empty. The result reports only whether the top item was removed.
 */
package com.dangdang.zframework.utils;

import java.io.File;

/**
 * 文件操作
 */
public final class FileUtil {

	/**
	 * Deletes a file, or a folder with all it holds.
	 */
	public static boolean delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete();
	}
}
