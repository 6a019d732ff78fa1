/*
 * Connects network replies to a BaseRequest. It parses each reply through the owner and then calls
 * the owner's onSuccess, or calls onFailure for network errors and malformed JSON.
 */
package com.dangdang.lightreading.request;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dangdang.zframework.network.request.ResponseListener;

final class RequestCommandListener implements ResponseListener<String> {
    final BaseRequest owner;

    RequestCommandListener(BaseRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String data, ResponseListener.NetworkResponse networkResponse) {
        // A fresh info object for each reply, so codes from an earlier reply cannot carry over
        // into this one.
        owner.responseStatus = new RequestErrorInfo();
        try {
            // parseResponse returns null when the reply has no status node, so onSuccess can
            // receive null json.
            JSONObject json = (JSONObject) owner.parseResponse(data, owner.responseStatus);
            owner.onSuccess(networkResponse, owner.responseStatus, json);
        } catch (JSONException e) {
            // Malformed JSON takes the failure path.
            e.printStackTrace();
            owner.onFailure(networkResponse);
        }
    }

    @Override
    public void onFailed(ResponseListener.NetworkResponse networkResponse) {
        owner.onFailure(networkResponse);
    }
}
