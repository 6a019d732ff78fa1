package com.dangdang.ddsharesdk;

import android.content.Context;

/**
 * 分享管理: 应用启动时初始化
 */
public final class ShareManager {

	private static ShareManager instance;

	private final Context context;

	private ShareManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new ShareManager(context);
		}
	}

	public static ShareManager getInstance() {
		return instance;
	}
}
