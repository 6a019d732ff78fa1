/*
 * Holds the outcome fields of one login response. LoginRequest.parseResponse fills statusCode, and
 * also errorCode and errorMessage when the code is not "0"; toString prints all four fields.
 */
package com.dangdang.login.request;

/**
 * 服务器响应的状态码
 */
public final class ResponseStatus {
	/**
	 * 网络请求的响应码
	 */
	public int responseCode;
	/**
	 * 服务器状态码
	 */
	public String statusCode;
	/**
	 * 错误码，服务器返回
	 */
	public String errorCode;
	/**
	 * 错误描述，服务器返回
	 */
	public String errorMessage;

	@Override
	public final String toString() {
		return "  responseCode[" + responseCode + "], statusCode[" + statusCode + "], errorCode[" + errorCode
				+ "], errorMessage[" + errorMessage + "]";
	}

}
