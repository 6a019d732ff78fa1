/*
 * GET request that changes the user's nickname. It sends the token, the URL-encoded nickname, a
 * fixed loginClient value and a third_id derived from the login type. Every outcome is posted to
 * the given Handler as message 9. arg1 is 0 on success, the server code on a server error, and -1
 * on a network failure; obj holds the message text in the error cases.
 */
package com.dangdang.lightreading.request;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.dangdang.lightreading.common.ServerConfig;
import com.dangdang.lightreading.common.UserInfo;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.http.HttpMode;
import com.dangdang.zframework.network.request.ResponseListener.NetworkResponse;

/**
 * 修改个人信息
 */
public final class ChangePersonalInfoRequest extends BaseRequest {

    private String token;
    private int thirdId;
    private String nickname;
    private Handler handler;

    public ChangePersonalInfoRequest(Handler handler, String token, UserInfo.LoginType loginType, String nickname) {
        this.handler = handler;
        this.token = token;
        this.nickname = nickname;
        // The login type is turned into a number here, once, and is then sent as third_id.
        this.thirdId = UserInfo.LoginType.getPayType(loginType);
    }

    @Override
    public final String getBaseUrl() {
        return ServerConfig.apiUrl;
    }

    @Override
    public final HttpMode getHttpMode() {
        return HttpMode.GET;
    }

    @Override
    public final void buildParams(StringBuilder paramBuilder) {
        paramBuilder.append("&token=").append(token);
        // Only the nickname is encoded, because it is free user text that may contain spaces or
        // '&' and would otherwise break the query string.
        paramBuilder.append("&nickname=").append(encode(nickname));
        paramBuilder.append("&loginClient=2");
        paramBuilder.append("&third_id=" + thirdId);
    }

    @Override
    public final String getActionName() {
        return "changePersonalInfo";
    }

    @Override
    protected final void onSuccess(NetworkResponse response, RequestErrorInfo errorInfo, JSONObject json) {

        log("url=" + response.url);
        log("code=" + response.statusCode);
        log("expCode=" + errorInfo);
        log("jsonObject=" + json);
        Message msg = handler.obtainMessage();
        msg.what = 9;
        // statusCode is a string, so success is tested against "0" rather than a number.
        if ("0".equals(errorInfo.statusCode)) {
            msg.arg1 = 0;
        } else {
            // The code is read as a long from the "status" object and narrowed to int to fit arg1.
            msg.arg1 = (int) json.getJSONObject("status").getLongValue("code");
            msg.obj = json.getJSONObject("status").getString("message");
        }
        handler.sendMessage(msg);

    }

    @Override
    protected final void onFailure(NetworkResponse response) {

        Message msg = handler.obtainMessage();
        msg.what = 9;
        // -1 marks a transport failure, and obj carries the HTTP status in readable form.
        msg.arg1 = -1;
        msg.obj = "未知错误 errorno = " + response.statusCode;
        handler.sendMessage(msg);

    }

    private void log(String content) {
        Logger.debug(getClass().getSimpleName(), content);
    }
}
