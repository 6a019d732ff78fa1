/*
 * Stores the home screen's article list in SQLite as JSON, one row per article, tagged with the
 * result of DayNightManager.isDayModeActive() at save time. The single instance uses the static
 * open helper shared through CacheTable, and each method logs and falls back when that helper is
 * unset. saveArticles appends rows, loadArticles reads back only rows whose tag matches the
 * current mode, and clearCurrentModeArticles deletes those same rows.
 */
package com.dangdang.lightreading.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.dangdang.lightreading.common.DayNightManager;
import com.dangdang.lightreading.domain.Article;
import com.dangdang.zframework.log.Logger;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ArticleCacheTable extends CacheTable {
	private static Logger logger = Logger.getLogger(ArticleCacheTable.class);

	private ArticleCacheTable() {
		super();

		tableName = "home_article_local_cache_table";
	}

	/**
	 * Eager singleton: the private constructor sets the table name before CacheDatabaseHelper
	 * calls createTable on this instance.
	 */
	private static ArticleCacheTable INSTANCE = new ArticleCacheTable();
	public static ArticleCacheTable getInstance() {
		return INSTANCE;
	}

	@Override
	protected final Map<String, String> getColumns() {
		return COLUMNS;
	}
	private static final Map<String, String> COLUMNS = new ArticleColumns();

	public final void clearCurrentModeArticles() {
		if (openHelper != null) {
			boolean dayMode = DayNightManager.isDayModeActive();
			SQLiteDatabase db = openHelper.getWritableDatabase();
			// The mode is matched as the text 'true' or 'false', the same String.valueOf form
			// saveArticles writes, so rows saved under the other mode stay.
			db.delete(tableName, "is_night_mode = '" + dayMode + "'", null);
		} else {
			logger.error("sOpenHelper is null.");
		}
	}

	public final boolean saveArticles(List<Article> articles) {
		boolean saved = true;

		if (openHelper != null) {
			SQLiteDatabase db = openHelper.getWritableDatabase();
			boolean dayMode = DayNightManager.isDayModeActive();
			// Each call appends rows. Call clearCurrentModeArticles first if the saved list should
			// replace the previous one.
			for (Article article : articles) {
				ContentValues values = new ContentValues();
				values.put("is_night_mode", String.valueOf(dayMode));
				values.put("article_sequence", article.getPagingIndex());
				// WriteClassName adds the class name to each stored JSON object.
				values.put("article_object", JSON.toJSONString(article, SerializerFeature.WriteClassName));
				db.insert(tableName, null, values);
			}
		} else {
			logger.error("sOpenHelper is null.");
			saved = false;
		}

		// False only marks an unset helper; the result of each insert is not checked.
		return saved;
	}

	public final List<Article> loadArticles() {
		List<Article> articles = null;

		if (openHelper != null) {
			articles = new LinkedList<Article>();

			SQLiteDatabase db = openHelper.getReadableDatabase();
			boolean dayMode = DayNightManager.isDayModeActive();
			// Higher article_sequence values come first, e.g. paging indexes 3, 1, 2 load as 3, 2,
			// 1.
			Cursor cursor = db.query(tableName, null, "is_night_mode = '" + dayMode + "'", null, null, null, "article_sequence DESC ");
			logger.debug(true, "get recods count : " + cursor.getCount());
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String json = cursor.getString(cursor.getColumnIndex("article_object"));
				try {
					Article article = JSON.parseObject(json, Article.class);
					articles.add(article);
				} catch (Exception e) {
					logger.error(e.toString());
				}
				cursor.moveToNext();
			}
			cursor.close();
		} else {
			logger.error("sOpenHelper is null.");
		}

		// Null when the helper is unset, otherwise a list that may be empty.
		return articles;
	}
}
