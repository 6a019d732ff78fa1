/*
 * POSTs a list of digest ids to be added to the existing anthology named by anthologyId, with the
 * user's token. The reply body is ignored. The callback gets the network response and status, and
 * null as its data.
 */
package com.dangdang.lightreading.request;

import com.alibaba.fastjson.JSONObject;
import com.dangdang.zframework.network.http.HttpMode;
import com.dangdang.zframework.network.request.ResponseListener.NetworkResponse;

import java.util.List;
import java.util.Map;

public final class AddDigestsToAnthologyRequest extends JsonRequest {
    private String token;
    private long anthologyId;
    private List<Long> digestIds;
    private RequestCallback<Object> callback;

    public AddDigestsToAnthologyRequest(String token, long anthologyId, List<Long> digestIds, RequestCallback<Object> callback) {
        this.token = token;
        this.anthologyId = anthologyId;
        this.digestIds = digestIds;
        this.callback = callback;
    }

    @Override
    protected void onRequestSuccess(NetworkResponse netResponse, ServerStatus serverStatusCode, JSONObject jsonObject) {
        if (callback != null) {
            // Null is passed as data because nothing from the reply body is read.
            callback.onSuccess(netResponse, serverStatusCode, null);
        }
    }

    @Override
    protected void onRequestFailed(NetworkResponse netResponse) {
        if (callback != null) {
            callback.onFailure(netResponse);
        }
    }

    @Override
    public HttpMode getHttpMode() {
        return HttpMode.POST;
    }

    @Override
    protected String getAction() {
        return "addDigestsToAnthology";
    }

    @Override
    protected void addPostParams(Map<String, Object> params) {
        params.put("token", token);
        params.put("anthologyId", anthologyId);
        // Unlike the create request, the list is put into the map without a null or empty check,
        // so the "digestIds" key is always present.
        params.put("digestIds", digestIds);
    }
}
