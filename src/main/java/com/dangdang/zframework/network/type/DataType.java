/*
 * Kind of request payload; BitmapRequest reports STREAM.
 */
package com.dangdang.zframework.network.type;

/**
 * 请求的数据类型: 文本请求带公共参数, 流数据不带
 */
public enum DataType {
	TEXT, STREAM
}
