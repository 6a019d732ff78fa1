/*
 * Creating the helper during class initialization, with the application instance, registers it
 * with every CacheTable.
 */
package com.dangdang.lightreading.cache.manager;

import com.dangdang.lightreading.DDLightReadingApp;
import com.dangdang.lightreading.cache.CacheDatabaseHelper;

public class CacheHolder {
	protected static CacheDatabaseHelper database = new CacheDatabaseHelper(DDLightReadingApp.getInstance());
}
