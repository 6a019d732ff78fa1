/*
 * Lazily created singleton that answers screen metrics, processor count and a per-install
 * identifier. It keeps the application context, not the caller's, so the static instance does not
 * hold on to an activity.
 */
package com.dangdang.zframework.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备信息: 屏幕, 处理器数和本机安装的唯一标识
 */
public final class DeviceInfo {

	private static DeviceInfo instance;

	private final Context context;

	private DeviceInfo(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * The first caller's context is used for good; later context arguments are ignored.
	 */
	public static synchronized DeviceInfo getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceInfo(context);
		}
		return instance;
	}

	public int getScreenWidth() {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public float getDensity() {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int getCoreCount() {
		return Runtime.getRuntime().availableProcessors();
	}

	/**
	 * An id made once per install and kept in preferences.
	 */
	public String getUuid() {
		SharedPreferences prefs = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
		String uuid = prefs.getString("uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			// commit writes synchronously before the id is returned, so later calls read the same
			// value back.
			prefs.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}
}
