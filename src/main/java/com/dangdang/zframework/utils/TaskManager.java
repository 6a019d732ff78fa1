/*
 * Reads this app's package version and a manifest meta-data string through the PackageManager.
 * Version lookups fall back to an empty PackageInfo, so a failed lookup gives a null name and code
 * 0 instead of throwing.
 */
package com.dangdang.zframework.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息: 版本和推送的API key(清单中的meta-data "api_key")
 */
public final class TaskManager {

	private final Context context;

	public TaskManager(Context context) {
		this.context = context;
	}

	private PackageInfo packageInfo() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// Fallback object with default fields, so callers need no null check.
			return new PackageInfo();
		}
	}

	/**
	 * The installed version's name, which the settings screen shows as the current version.
	 */
	public String getVersionName() {
		return packageInfo().versionName;
	}

	public int getVersionCode() {
		return packageInfo().versionCode;
	}

	public String getApiKey() {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Null when the manifest has no meta-data at all or no api_key entry.
			return info.metaData == null ? null : info.metaData.getString("api_key");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
