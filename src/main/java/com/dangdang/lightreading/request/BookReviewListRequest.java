/*
 * Fetches one page of reviews for a digest, selected by pageIndex with 15 reviews per page, and
 * turns the reply into a PagingRequestResult of Comment objects. The token is optional and is sent
 * only when it is not null. On success the result holds the hasNext flag, the total review count
 * and the parsed list, and it is handed to the callback. On failure only the network response is
 * passed on.
 */
package com.dangdang.lightreading.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dangdang.lightreading.domain.Comment;
import com.dangdang.lightreading.domain.PagingRequestResult;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.request.ResponseListener.NetworkResponse;

import java.util.List;
import java.util.Map;

public class BookReviewListRequest extends JsonRequest {
    private static final Logger LOGGER = Logger.getLogger(BookReviewListRequest.class);
    private String token;
    private long digestId;
    private int pageIndex;
    private int pageSize;

    private RequestCallback callback;

    public BookReviewListRequest(String token, long digestId, int pageIndex,
            RequestCallback requestCallback) {
        this.token = token;
        this.digestId = digestId;
        this.pageIndex = pageIndex;
        this.pageSize = 15;
        this.callback = requestCallback;
    }

    @Override
    protected void onRequestSuccess(NetworkResponse response, ServerStatus status, JSONObject jsonData) {
        PagingRequestResult resultData = new PagingRequestResult();
        // Only reviewCount is guarded. If the data node is missing, data is null, the next line
        // throws, and the callback is never reached.
        JSONObject data = jsonData.getJSONObject("data");
        resultData.mIsHasNext = JSON
                .parseObject(data.getString("hasNext"), boolean.class);
        resultData.mTotalNum = 0;
        try {
            // If reviewCount is absent or not a number, the catch keeps mTotalNum at 0 and the
            // page still loads.
            resultData.mTotalNum = JSON.parseObject(
                    data.getString("reviewCount"), int.class);
        } catch (Exception ex) {
            // 评论数解析失败时保持 0
        }
        List jsonList = JSON.parseArray(
                data.getString("digestBookReviewList"), Comment.class);
        resultData.mList.addAll(jsonList);
        LOGGER.debug(true, JSON.toJSONString(resultData));
        if (callback != null) {
            callback.onSuccess(response, status, resultData);
        }
    }

    @Override
    protected void onRequestFailed(NetworkResponse response) {
        if (callback != null) {
            callback.onFailure(response);
        }
    }

    @Override
    protected String getAction() {
        return "getDigestBookReviewList";
    }

    @Override
    protected void addExtraParams(Map<String, Object> params) {
        // When token is null the key is left out entirely, rather than sent empty.
        if (token != null) {
            params.put("token", token);
        }
        params.put("digestId", digestId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
    }
}
