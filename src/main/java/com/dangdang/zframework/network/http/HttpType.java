/*
 * Two constants, HTTP and HTTPS, that pick between plain and TLS-secured requests.
 */
package com.dangdang.zframework.network.http;

/**
 * 协议类型
 */
public enum HttpType {
	HTTP, HTTPS
}
