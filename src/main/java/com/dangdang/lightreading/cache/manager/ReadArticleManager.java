/*
 * Keeps an in-memory list of read ids, loaded once from the read table, and writes an id to the
 * table only when it is not already listed.
 */
package com.dangdang.lightreading.cache.manager;

import com.dangdang.lightreading.cache.ReadArticleCacheTable;

import java.util.List;

public final class ReadArticleManager extends CacheHolder {
	private static List<Long> readIds = ReadArticleCacheTable.getInstance().loadReadArticleIds();

	public static void addReadArticle(long articleId) {
		if (!readIds.contains(articleId)) {
			readIds.add(articleId);
			ReadArticleCacheTable.getInstance().saveReadArticle(articleId);
		}
	}

	public static boolean isRead(long articleId) {
		return readIds.contains(articleId);
	}
}
