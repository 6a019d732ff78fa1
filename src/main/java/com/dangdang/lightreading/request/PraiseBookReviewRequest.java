/*
 * POST request that likes a book review, under the action addDigestBookReviewPriase. It sends the
 * token and bookReviewId and reports back to an optional callback, with no parsed data.
 * CommentLikeCallback is one callback that reads the resulting status.
 */
package com.dangdang.lightreading.request;

import com.alibaba.fastjson.JSONObject;
import com.dangdang.zframework.network.http.HttpMode;
import com.dangdang.zframework.network.request.ResponseListener.NetworkResponse;

import java.util.Map;

/**
 * 给一篇书评点赞
 */
public final class PraiseBookReviewRequest extends JsonRequest {

    private String token;
    private long bookReviewId;
    private RequestCallback<Object> callback;

    public PraiseBookReviewRequest(String token, long bookReviewId, RequestCallback<Object> callback) {
        this.token = token;
        this.bookReviewId = bookReviewId;
        this.callback = callback;
    }

    @Override
    protected final void onRequestSuccess(NetworkResponse response, ServerStatus status, JSONObject json) {
        if (callback != null) {
            // Only the status matters to callers, so null is passed as the data object.
            callback.onSuccess(response, status, null);
        }
    }

    @Override
    protected final void onRequestFailed(NetworkResponse response) {
        if (callback != null) {
            // The raw response is passed on, so the callback can check for a no-network status
            // itself.
            callback.onFailure(response);
        }
    }

    @Override
    public final HttpMode getHttpMode() {
        return HttpMode.POST;
    }

    @Override
    protected final String getAction() {
        return "addDigestBookReviewPriase";
    }

    @Override
    protected final void addPostParams(Map<String, Object> params) {
        // The id is stored as a boxed long; the base request builds the POST body from this map.
        params.put("token", token);
        params.put("bookReviewId", bookReviewId);
    }
}
