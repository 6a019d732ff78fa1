/*
 * Base64 helpers over Android's encoder; encode produces a single line with no line breaks.
 */
package com.dangdang.zframework.utils;

import android.util.Base64;

/**
 * 字节编码(Base64)
 */
public final class Codec {

	public static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}

	public static byte[] decode(byte[] data) {
		return Base64.decode(data, Base64.DEFAULT);
	}
}
