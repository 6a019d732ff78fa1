/*
 * Holds shared query parameters in insertion order and renders them, URL-encoded, as a string to
 * append to requests. Both methods lock the class, so a render never sees a half-applied update.
 */
package com.dangdang.zframework.utils;

import android.content.Context;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 公共参数: 每个文本请求都带上, 形如"&k=v&k=v"
 */
public final class CommonParams {

	private static final Map<String, String> params = new LinkedHashMap<String, String>();

	/**
	 * Merges the given params into the ones already set, so a later call with only the token
	 * keeps the others.
	 */
	public static synchronized void setParams(Context context, Map<String, String> newParams) {
		// Existing keys are overwritten and no key is ever removed, so clearing a value means
		// putting an empty or null one.
		params.putAll(newParams);
	}

	public static synchronized String getCommonParams() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			sb.append('&').append(param.getKey()).append('=');
			try {
				// Only values are encoded, and null renders as empty. For example {a="x y",
				// b=null} gives "&a=x+y&b=".
				sb.append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
			} catch (Exception e) {
				sb.append(param.getValue());
			}
		}
		return sb.toString();
	}
}
