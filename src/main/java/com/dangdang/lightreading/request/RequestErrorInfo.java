/*
 * Holds the parts of a server error: the HTTP response code, the business status code, and an
 * error code with its message.
 */
package com.dangdang.lightreading.request;

/**
 * 描述服务器返回的错误
 */
public final class RequestErrorInfo {

    /**
     * 服务器返回码
     */
    public int responseCode;

    /**
     * 服务器端业务返回码
     */
    public String statusCode;

    /**
     * 服务器返回的错误码
     */
    public String errorCode;

    /**
     * 服务器返回的错误信息
     */
    public String errorMessage;

    /**
     * This is what request logs print, for example after "expCode=" in ChangePersonalInfoRequest.
     */
    @Override
    public final String toString() {
        return "  responseCode[" + responseCode + "], statusCode[" + statusCode
                + "], errorCode[" + errorCode + "], errorMessage[" + errorMessage + "]";
    }

}
