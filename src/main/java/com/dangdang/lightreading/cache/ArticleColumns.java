/*
 * Column names and SQL types for the article cache table, kept in insertion order so createTable
 * emits them as listed.
 */
package com.dangdang.lightreading.cache;

import java.util.LinkedHashMap;

final class ArticleColumns extends LinkedHashMap<String, String> {
	ArticleColumns() {
		super();

		put("id", " INTEGER  PRIMARY KEY ");
		put("is_night_mode", " TEXT ");
		put("article_sequence", " LONG ");
		put("article_object", " TEXT ");
	}
}
