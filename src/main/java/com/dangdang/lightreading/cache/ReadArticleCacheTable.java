/*
 * Records read articles as one row per article id in SQLite, through a single instance using
 * CacheTable's shared open helper. saveReadArticle inserts one id and reports whether the insert
 * worked; loadReadArticleIds returns every stored id. Both log and fall back when the helper is
 * unset.
 */
package com.dangdang.lightreading.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dangdang.zframework.log.Logger;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ReadArticleCacheTable extends CacheTable {
	private static Logger logger = Logger.getLogger(ReadArticleCacheTable.class);

	private ReadArticleCacheTable() {
		super();

		tableName = "read_article_table";
	}

	private static ReadArticleCacheTable INSTANCE = new ReadArticleCacheTable();
	public static ReadArticleCacheTable getInstance() {
		return INSTANCE;
	}

	@Override
	protected final Map<String, String> getColumns() {
		return COLUMNS;
	}
	private static final Map<String, String> COLUMNS = new ReadArticleColumns();

	public final boolean saveReadArticle(long articleId) {
		boolean saved = false;

		if (openHelper != null) {
			SQLiteDatabase db = openHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("article_id", articleId);
			// insert returns -1 on failure, so any row id of 0 or more counts as saved; the table
			// itself accepts duplicate ids.
			saved = db.insert(tableName, null, values) >= 0;
		} else {
			logger.error("sOpenHelper is null.");
		}

		return saved;
	}

	public final List<Long> loadReadArticleIds() {
		List<Long> articleIds = null;

		if (openHelper != null) {
			articleIds = new LinkedList<Long>();

			SQLiteDatabase db = openHelper.getReadableDatabase();
			// No ordering is requested, so ids come back in whatever order SQLite scans them.
			Cursor cursor = db.query(tableName, null, null, null, null, null, null);
			logger.debug(true, "get recods count : " + cursor.getCount());
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				long articleId = cursor.getLong(cursor.getColumnIndex("article_id"));
				articleIds.add(articleId);
				cursor.moveToNext();
			}
			cursor.close();
		} else {
			logger.error("sOpenHelper is null.");
		}

		// Null when the helper is unset, otherwise a list that may be empty.
		return articleIds;
	}
}
