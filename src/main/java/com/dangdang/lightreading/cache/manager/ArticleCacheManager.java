/*
 * Static entry points for the home article cache that pass straight to the ArticleCacheTable
 * instance; as a CacheHolder subclass, the helper exists before any first call.
 */
package com.dangdang.lightreading.cache.manager;

import com.dangdang.lightreading.cache.ArticleCacheTable;
import com.dangdang.lightreading.domain.Article;

import java.util.List;

public final class ArticleCacheManager extends CacheHolder {
	public static void clearArticles() {
		ArticleCacheTable.getInstance().clearCurrentModeArticles();
	}

	public static void saveArticles(List<Article> articles) {
		ArticleCacheTable.getInstance().saveArticles(articles);

	}

	public static List<Article> loadArticles() {
		return ArticleCacheTable.getInstance().loadArticles();
	}
}
