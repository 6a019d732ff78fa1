/*
 * Registers an account by POSTing the URL-encoded user name, password and captcha code under the
 * registerV2 action; the URL carries nothing beyond the action. The handler gets message 5 for a
 * "0" code with data present. Otherwise it gets message 4 with the server's error message, or
 * message 4 with an empty string on network or parse failure.
 */
package com.dangdang.login.request;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.dangdang.zframework.network.http.HttpMode;
import com.dangdang.zframework.network.request.ResponseListener.NetworkResponse;

/**
 * 注册Request
 */
public final class RegisterRequest extends LoginRequest {

    private String userName; // 用户账号
    private String password; // 密码
    private String captchaCode; // 验证码
    private String path;
    private Handler handler;

    /**
     * 注册结果的回调handler
     *
     * @param uiHandler 注册结果回调handler
     * @param username 用户账号
     * @param password 密码
     * @param captchaCode 验证码
     * @param path 基础url
     */
    public RegisterRequest(Handler uiHandler, String username, String password, String captchaCode, String path) {
        super();
        this.handler = uiHandler;

        // Values are encoded once at construction and appended unchanged by getPost; a failed
        // encoding leaves that field empty.
        this.userName = this.encode(username);
        this.password = this.encode(password);
        this.captchaCode = this.encode(captchaCode);
        this.path = path;
    }

    @Override
    public final HttpMode getHttpMode() {
        return HttpMode.POST;
    }

    @Override
    public final String getAction() {
        return "registerV2";
    }

    @Override
    public final String getPost() {
        StringBuilder builder = new StringBuilder();
        // The leading "&" on the first field gives a body such as "&userName=a&passWord=b&code=c".
        builder.append("&userName=").append(userName);
        builder.append("&passWord=").append(password);
        builder.append("&code=").append(captchaCode);
        return builder.toString();
    }

    @Override
    public final void appendParams(StringBuilder builder) {
    }

    @Override
    protected final void onSuccess(ResponseStatus status, JSONObject result) {
        if (result != null && isSuccess()) {
            handler.sendEmptyMessage(5);
        } else {
            final Message message = handler.obtainMessage(4, status.errorMessage);
            handler.sendMessage(message);
        }
    }

    @Override
    protected final void onFailure(NetworkResponse error) {
        final Message message = handler.obtainMessage(4, "");
        handler.sendMessage(message);
    }

    @Override
    public final String getBaseUrl() {
        return path;
    }
}
