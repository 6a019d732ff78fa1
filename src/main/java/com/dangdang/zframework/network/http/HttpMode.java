/*
 * Two constants, GET and POST, that pick the HTTP request method.
 */
package com.dangdang.zframework.network.http;

/**
 * HTTP请求方式
 */
public enum HttpMode {
	GET, POST
}
