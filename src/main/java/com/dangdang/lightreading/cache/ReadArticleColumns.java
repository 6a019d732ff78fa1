/*
 * Column names and SQL types for the read article table, in the order createTable emits them.
 */
package com.dangdang.lightreading.cache;

import java.util.LinkedHashMap;

final class ReadArticleColumns extends LinkedHashMap<String, String> {
	ReadArticleColumns() {
		super();

		put("id", " INTEGER  PRIMARY KEY ");
		put("article_id", " LONG ");
	}
}
