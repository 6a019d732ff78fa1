/*
 * A GET request whose raw response bytes are decoded into a Bitmap for the listener. It reports
 * the STREAM data type and always says NO to result caching, so its responses are never stored.
 */
package com.dangdang.zframework.network.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dangdang.zframework.network.http.HttpMode;
import com.dangdang.zframework.network.type.CacheStatus;
import com.dangdang.zframework.network.type.DataType;

/**
 * 图片请求: GET取图片数据并解码为Bitmap. 不加公共参数, 不做请求级缓存.
 */
public class BitmapRequest extends Request<Bitmap> {

	public BitmapRequest(ResponseListener<Bitmap> listener) {
		this(listener, (byte) 0);
	}

	public BitmapRequest(ResponseListener<Bitmap> listener, byte flag) {
		super(listener, Bitmap.class);
		setHttpMode(HttpMode.GET);
	}

	@Override
	public Bitmap parse(byte[] stream) {
		// BitmapFactory returns null when the bytes are not a decodable image, so the parsed
		// result can be null.
		return BitmapFactory.decodeByteArray(stream, 0, stream.length);
	}

	@Override
	public DataType getDataType() {
		return DataType.STREAM;
	}

	@Override
	public CacheStatus getCacheStatus() {
		return CacheStatus.NO;
	}
}
