/*
 * Base for requests that supplies defaults: NORMAL priority and the HTTP type. Subclasses override
 * getPriority or getHttpType to change them.
 */
package com.dangdang.zframework.network.request;

import com.dangdang.zframework.network.RequestInfo;
import com.dangdang.zframework.network.http.HttpType;
import com.dangdang.zframework.network.type.Priority;

/**
 * 请求基类: 默认普通优先级, HTTP协议
 */
public abstract class BaseRequest implements RequestInfo {

	public Priority getPriority() {
		return Priority.NORMAL;
	}

	@Override
	public HttpType getHttpType() {
		return HttpType.HTTP;
	}
}
