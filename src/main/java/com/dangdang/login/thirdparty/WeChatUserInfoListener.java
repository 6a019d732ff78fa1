/*
 * Turns the WeChat user info reply into a LoginResult. openId and token come from the values
 * WeChatTokenListener passed in, and nickname, sex and head image come from the parsed body.
 * owner.authorizing decides where the result goes, and a failed request or an unparsable body
 * posts message 12.
 */
package com.dangdang.login.thirdparty;

import android.os.Message;
import android.text.TextUtils;

import com.dangdang.login.LoginResult;
import com.dangdang.zframework.network.request.ResponseListener;

final class WeChatUserInfoListener implements ResponseListener {
    final WeChatLogin owner;
    final String openId;
    final String accessToken;

    WeChatUserInfoListener(WeChatLogin owner_in, String openId_in, String accessToken_in) {
        owner = owner_in;
        openId = openId_in;
        accessToken = accessToken_in;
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
        LoginResult result = new LoginResult();
        result.openId = openId;
        result.token = accessToken;
        result.nickName = json.getString("nickname");
        // getIntValue gives 0 when sex is missing; the number is stored as received, with no
        // mapping like QQ's text gender.
        result.gender = json.getIntValue("sex");

        String crudeHeadImg = json.getString("headimgurl");
        // A null or empty URL passes through; otherwise the last character is dropped and 96
        // appended, so a URL ending in /0 ends in /96.
        result.headImg = TextUtils.isEmpty(crudeHeadImg) ? crudeHeadImg :
                crudeHeadImg.substring(0, crudeHeadImg.length() - 1) + "96"; // 将头像 URL 末尾的尺寸替换为 96

        // login() sets authorizing, so on that path the result goes to deliverResult. Otherwise
        // code 13 delivers it through callback.
        if (owner.authorizing) {
            owner.deliverResult(result);
        } else {
            Message msg = owner.handler.obtainMessage(13, result);
            owner.handler.sendMessage(msg);
        }
    }

    @Override
    public final void onFailed(NetworkResponse response) {
        Message msg = owner.handler.obtainMessage(12, response);
        owner.handler.sendMessage(msg);
    }
}
