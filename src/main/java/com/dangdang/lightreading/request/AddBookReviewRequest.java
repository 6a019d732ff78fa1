/*
 * POST request that adds a book review to a digest. It sends the token, digestId and comment text
 * under the action addDigestBookReview. The outcome is handed to the callback with no parsed data.
 */
package com.dangdang.lightreading.request;

import com.alibaba.fastjson.JSONObject;
import com.dangdang.zframework.network.http.HttpMode;
import com.dangdang.zframework.network.request.ResponseListener.NetworkResponse;

import java.util.Map;

public final class AddBookReviewRequest extends JsonRequest {

    private String token;
    private long digestId;
    private String comment;
    private RequestCallback<Object> callback;

    public AddBookReviewRequest(String token, long digestId, String comment, RequestCallback<Object> callback) {
        this.token = token;
        this.digestId = digestId;
        this.comment = comment;
        this.callback = callback;
    }

    @Override
    protected final void onRequestSuccess(NetworkResponse response, ServerStatus status, JSONObject json) {
        if (callback != null) {
            // The response body is not read, so callers get only the status; the data argument is
            // always null.
            callback.onSuccess(response, status, null);
        }
    }

    @Override
    protected final void onRequestFailed(NetworkResponse response) {
        if (callback != null) {
            // A null callback means the result is dropped quietly on both paths.
            callback.onFailure(response);
        }
    }

    @Override
    public final HttpMode getHttpMode() {
        return HttpMode.POST;
    }

    @Override
    protected final String getAction() {
        return "addDigestBookReview";
    }

    @Override
    protected final void addPostParams(Map<String, Object> params) {
        params.put("token", token);
        params.put("digestId", digestId);
        params.put("comment", comment);
    }
}
