/*
 * Sends a POST that asks the server to create a new anthology from a title, a cover and an
 * optional list of digest ids, authorised by the user's token. The constructor only stores these
 * values, and addPostParams turns them into the request body. The reply body is not parsed.
 * Success and failure both go straight to the callback, and the result on success is null.
 */
package com.dangdang.lightreading.request;

import com.alibaba.fastjson.JSONObject;
import com.dangdang.zframework.network.http.HttpMode;
import com.dangdang.zframework.network.request.ResponseListener.NetworkResponse;

import java.util.List;
import java.util.Map;

/**
 * 添加一个新的文集的请求
 */
public final class AddAnthologyRequest extends JsonRequest {

    /**
     * 用户登陆凭证
     */
    private String token;

    /**
     * 标题
     */
    private String anthologyName;

    /**
     * 封面
     */
    private String anthologyPic;

    /**
     * 文章id
     */
    private List<Long> digestIds;

    /**
     * May be null, in which case the outcome of the request is dropped without notice.
     */
    private RequestCallback<Object> callback;

    /**
     * @param token
     *            用户登陆凭证
     * @param anthologyName
     *            标题
     * @param anthologyPic
     *            封面
     */
    public AddAnthologyRequest(String token, String anthologyName, String anthologyPic, List<Long> digestIds,
            RequestCallback<Object> callback) {
        this.token = token;
        this.anthologyName = anthologyName;
        this.anthologyPic = anthologyPic;
        this.digestIds = digestIds;
        this.callback = callback;
    }

    @Override
    protected void onRequestSuccess(NetworkResponse netResponse, ServerStatus serverStatusCode, JSONObject jsonObject) {
        if (callback != null) {
            // The reply body is discarded, so callers learn only the network response and the
            // server status.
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
        return "addDigestAnthology";
    }

    @Override
    protected void addPostParams(Map<String, Object> params) {
        params.put("anthologyName", anthologyName);
        params.put("token", token);
        params.put("anthologyPic", anthologyPic);
        // A null or empty id list is left out of the body, so the key is sent only when there is
        // at least one digest.
        if (digestIds != null && digestIds.size() > 0) {
            params.put("digestIds", digestIds);
        }
    }

}
