/*
 * Connects network callbacks to a LoginRequest. A response body is parsed into a fresh
 * ResponseStatus and passed to the request's onSuccess. Transport failures and bodies that fail to
 * parse both go to onFailure.
 */
package com.dangdang.login.request;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dangdang.zframework.network.request.ResponseListener;
import com.dangdang.zframework.network.request.ResponseListener.NetworkResponse;

/**
 * 登陆模块网络返回值基类
 */
final class LoginResponseListener implements ResponseListener {

    final LoginRequest owner;

    LoginResponseListener(LoginRequest loginRequest) {
        this.owner = loginRequest;
    }

    @Override
    public final void onSuccess(Object response, NetworkResponse status) {
        String body = (String) response;
        // A new status object for each response keeps error fields from an earlier response out of
        // this one.
        owner.status = new ResponseStatus();
        try {
            JSONObject result = (JSONObject) owner.parseResponse(body, owner.status);
            owner.onSuccess(owner.status, result);
        } catch (JSONException e) {
            e.printStackTrace();
            // A body that fails to parse takes the failure path.
            owner.onFailure(status);
        }
    }

    @Override
    public final void onFailed(NetworkResponse status) {
        owner.onFailure(status);
    }
}
