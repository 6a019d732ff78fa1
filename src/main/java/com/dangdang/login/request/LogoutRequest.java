/*
 * Sends the logoutV2 action with the user's token as a URL parameter and reports the result to the
 * handler. A "0" code with non-null data sends message 9. Any other server answer sends message 8
 * with the server's error message, and a failed request sends message 8 with an empty string.
 */
package com.dangdang.login.request;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.dangdang.zframework.network.request.ResponseListener.NetworkResponse;

/**
 * 注销
 */
public final class LogoutRequest extends LoginRequest {

    private String token;   //当前用户的token

    private Handler handler;

    private String path;  //基础url

    /**
     * 构造函数
     */
    public LogoutRequest(Handler handler, String token, String path) {
        super();
        this.handler = handler;
        this.path = path;
        this.token = token;
    }

    @Override
    public final String getAction() {
        return "logoutV2";
    }

    @Override
    public final void appendParams(StringBuilder params) {
        params.append("&token=");
        params.append(token);
    }

    @Override
    protected final void onSuccess(ResponseStatus status, JSONObject result) {
        // A success code with absent data also takes the else branch; errorMessage was never set
        // in that case, so the message carries null.
        if (result != null && isSuccess()) {
            handler.sendEmptyMessage(9);
        } else {
            final Message message = handler.obtainMessage(8, status.errorMessage);
            handler.sendMessage(message);
        }
    }

    @Override
    protected final void onFailure(NetworkResponse error) {
        final Message message = handler.obtainMessage(8, "");
        handler.sendMessage(message);
    }

    @Override
    public final String getBaseUrl() {
        return path;
    }
}
