/*
 * Owns the cache database file and builds both cache tables when it is first created; constructing
 * it also registers it as the open helper every CacheTable uses.
 */
package com.dangdang.lightreading.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class CacheDatabaseHelper extends SQLiteOpenHelper {
	public CacheDatabaseHelper(final Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

		// Registration happens at construction, before any database is opened; a later helper
		// would replace this one for all tables.
		CacheTable.setOpenHelper(this);
	}

	@Override
	public final void onCreate(SQLiteDatabase database) {
		ReadArticleCacheTable.getInstance().createTable(database);
		ArticleCacheTable.getInstance().createTable(database);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// Any version change drops and recreates both tables, discarding cached articles and read
		// ids.
		ReadArticleCacheTable.getInstance().recreateTable(database);
		ArticleCacheTable.getInstance().recreateTable(database);
	}

	private static final String DATABASE_NAME = "lightreading.db";
	private static final int DATABASE_VERSION = 1;
}
