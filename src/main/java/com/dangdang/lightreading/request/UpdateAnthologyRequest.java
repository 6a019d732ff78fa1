/*
 * POSTs changes to an existing anthology. The token and id are always sent. The name, cover and
 * digest list are sent only when they are present, so a null field is left out of the body. The
 * reply is not parsed, and the callback gets null data on success.
 */
package com.dangdang.lightreading.request;

import com.alibaba.fastjson.JSONObject;
import com.dangdang.zframework.network.http.HttpMode;
import com.dangdang.zframework.network.request.ResponseListener.NetworkResponse;

import java.util.List;
import java.util.Map;

/**
 * 更新文集内容及相关属性
 */
public final class UpdateAnthologyRequest extends JsonRequest {
    private String token;
    private long anthologyId;
    /**
     * 标题
     */
    private String anthologyName;
    /**
     * 文集封面
     */
    private String anthologyPic;
    /**
     * 文章id
     */
    private List<Long> digestIds;
    /**
     * May be null, in which case the outcome is dropped.
     */
    private RequestCallback<Object> callback;

    public UpdateAnthologyRequest(String token, long anthologyId, String anthologyName, String anthologyPic,
            List<Long> digestIds, RequestCallback<Object> callback) {
        this.token = token;
        this.anthologyId = anthologyId;
        this.anthologyName = anthologyName;
        this.anthologyPic = anthologyPic;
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
        return "updateAnthology";
    }

    @Override
    protected void addPostParams(Map<String, Object> params) {
        params.put("token", token);
        params.put("anthologyId", anthologyId);
        // Null means the field was not given, so the key is omitted. An empty string, by contrast,
        // is sent.
        if (anthologyName != null) {
            params.put("anthologyName", anthologyName);
        }
        if (anthologyPic != null) {
            params.put("anthologyPic", anthologyPic);
        }
        // An empty list is treated like null and omitted, so this request never sends an empty
        // digest list.
        if (digestIds != null && digestIds.size() != 0) {
            params.put("digestIds", digestIds);
        }
    }
}
