package com.dangdang.lightreading.request;

import com.a.a.a.b;

import java.io.Serializable;

/**
 * This holds a response's status. Callers treat code 0 as success, and message carries the
 * server's error text.
 */
public class ServerStatus implements Serializable {

    private int mCode;

    private String mErrMessage;

    @b(b = "message")
    public String getErrMessage() {
        return mErrMessage;
    }

    @b(b = "message")
    public void setErrMessage(String mErrMessage) {
        this.mErrMessage = mErrMessage;
    }

    @b(b = "code")
    public int getCode() {
        return mCode;
    }

    @b(b = "code")
    public void setCode(int code) {
        this.mCode = code;
    }

}
