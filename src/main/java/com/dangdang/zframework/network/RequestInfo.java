/*
 * Read-only view of one request: URL, post body, method, protocol, expected data type and cache
 * status, each exposed by a getter for the network layer.
 */
package com.dangdang.zframework.network;

import com.dangdang.zframework.network.http.HttpMode;
import com.dangdang.zframework.network.http.HttpType;
import com.dangdang.zframework.network.type.CacheStatus;
import com.dangdang.zframework.network.type.DataType;

/**
 * 请求的描述, HttpStack据此发出请求
 */
public interface RequestInfo {

	public String getUrl();

	public String getPost();

	public HttpMode getHttpMode();

	public HttpType getHttpType();

	public DataType getDataType();

	public CacheStatus getCacheStatus();
}
