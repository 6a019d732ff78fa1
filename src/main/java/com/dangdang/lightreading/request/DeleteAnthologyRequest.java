/*
 * POSTs a request to delete the anthology with the given id, authorised by the token, optionally
 * with a list of digest ids. The reply is not parsed. The callback receives the network response
 * and status with null data on success, or just the network response on failure.
 */
package com.dangdang.lightreading.request;

import com.alibaba.fastjson.JSONObject;
import com.dangdang.zframework.network.http.HttpMode;
import com.dangdang.zframework.network.request.ResponseListener.NetworkResponse;

import java.util.List;
import java.util.Map;

/**
 * 删除一个文集
 */
public final class DeleteAnthologyRequest extends JsonRequest {
    private String token;
    private long anthologyId;
    private List<Long> digestIds;
    private RequestCallback<Object> callback;

    public DeleteAnthologyRequest(String token, long anthologyId, List<Long> digestIds, RequestCallback<Object> callback) {
        this.token = token;
        this.anthologyId = anthologyId;
        this.digestIds = digestIds;
        this.callback = callback;
    }

    @Override
    protected void onRequestSuccess(NetworkResponse netResponse, ServerStatus serverStatusCode, JSONObject jsonObject) {
        if (callback != null) {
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
        return "deleteAnthologyAction";
    }

    @Override
    protected void addPostParams(Map<String, Object> params) {
        params.put("token", token);
        params.put("anthologyId", anthologyId);
        // Only a null list is skipped. An empty list is still put under "digestIds", whereas
        // AddAnthologyRequest skips empty lists too.
        if (digestIds != null) {
            params.put("digestIds", digestIds);
        }
    }

}
