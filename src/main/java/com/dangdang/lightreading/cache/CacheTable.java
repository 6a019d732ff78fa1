/*
 * Base for the cache tables: subclasses supply a table name and an ordered column map, and this
 * class turns them into SQL. The open helper is one static field shared by every subclass.
 */
package com.dangdang.lightreading.cache;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class CacheTable {
	public static void setOpenHelper(SQLiteOpenHelper helper) {
		openHelper = helper;
	}

	protected abstract Map<String, String> getColumns();

	public final void createTable(SQLiteDatabase database) {
		List<String> keyList;
		String columnName;
		String columnType;

		String sql = "CREATE TABLE " + tableName + " ( ";

		// Example: columns id and article_id build, spacing aside, "CREATE TABLE
		// read_article_table ( id INTEGER PRIMARY KEY , article_id LONG )"; no comma follows the
		// last column.
		keyList = new ArrayList<String>(getColumns().keySet());
		for (int i = 0; i < keyList.size(); i++) {
			columnName = keyList.get(i);
			columnType = getColumns().get(columnName);
			sql += (" " + columnName + " " + columnType);

			if (i < keyList.size() - 1) {
				sql += " , ";
			}
		}
		sql += " )";

		database.execSQL(sql);
	}

	public final void recreateTable(SQLiteDatabase database) {
		// Dropping first removes any stored rows, so the table comes back empty.
		database.execSQL("DROP TABLE IF EXISTS " + tableName);
		createTable(database);
	}

	protected String tableName;
	protected static SQLiteOpenHelper openHelper;
}
