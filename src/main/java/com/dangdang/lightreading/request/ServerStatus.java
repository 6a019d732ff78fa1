/*
 * Serializable status from the server, with fastjson binding the JSON keys "code" and "message"
 * through the annotated accessors.
 */
package com.dangdang.lightreading.request;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ServerStatus implements Serializable {

    /**
     * Left at 0 when no code is set, and 0 is what the callbacks here treat as success.
     */
    private int mCode;

    private String mErrMessage;

    /**
     * Both accessors of each pair carry the same JSON name, so reading and writing use the same
     * key.
     */
    @JSONField(name = "message")
    public String getErrMessage() {
        return mErrMessage;
    }

    @JSONField(name = "message")
    public void setErrMessage(String mErrMessage) {
        this.mErrMessage = mErrMessage;
    }

    @JSONField(name = "code")
    public int getCode() {
        return mCode;
    }

    @JSONField(name = "code")
    public void setCode(int code) {
        this.mCode = code;
    }

}
