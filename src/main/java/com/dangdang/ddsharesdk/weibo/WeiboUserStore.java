/*
 * Static, synchronized, append-only list of Weibo user strings, kept in the order add receives
 * them.
 */
package com.dangdang.ddsharesdk.weibo;

import java.util.ArrayList;
import java.util.List;

/**
 * 新浪微博用户列表(按返回顺序保存)
 */
public final class WeiboUserStore {

	private static final List<String> users = new ArrayList<String>();

	private WeiboUserStore() {
	}

	public static synchronized void add(String user) {
		users.add(user);
	}
}
