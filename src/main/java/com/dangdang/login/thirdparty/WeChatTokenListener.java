/*
 * Handles the reply to the WeChat access token request. It parses the body as JSON and reads
 * access_token and openid. It then sends a WeixinUserInfoRequest whose reply goes to a
 * WeChatUserInfoListener holding those two values. A failed request or a body that does not parse
 * posts message 12 to owner.handler.
 */
package com.dangdang.login.thirdparty;

import android.os.Message;
import android.util.Log;

import com.dangdang.login.request.WeixinUserInfoRequest;
import com.dangdang.zframework.network.request.ResponseListener;

final class WeChatTokenListener implements ResponseListener {
    final WeChatLogin owner;

    WeChatTokenListener(WeChatLogin owner_in) {
        owner = owner_in;
    }

    @Override
    public final void onSuccess(Object response, NetworkResponse info) {
        com.alibaba.fastjson.JSONObject json;
        try {
            json = com.alibaba.fastjson.JSONObject.parseObject((String) response);
        } catch (com.alibaba.fastjson.JSONException e) {
            // A body that fails to parse takes the failure path.
            onFailed(info);
            return;
        }
        // Keys are not checked; fastjson's getString yields null for a missing key, and null is
        // passed on unchanged.
        String accessToken = json.getString("access_token");
        String openid = json.getString("openid");

        WeixinUserInfoRequest request = new WeixinUserInfoRequest(new WeChatUserInfoListener(owner, openid, accessToken), accessToken, openid);
        owner.activity.sendRequest(request);
    }

    @Override
    public final void onFailed(NetworkResponse response) {
        Log.v(owner.tag, "wx inter getAccessToken GetWxTokenRequest failed " + response.statusCode);
        // Code 12 makes WeChatHandler call callback.onError. The NetworkResponse in obj is not
        // read there.
        Message msg = owner.handler.obtainMessage(12, response);
        owner.handler.sendMessage(msg);
    }
}
