/*
 * Base class for paged article lists. Subclasses supply the action and can read param when adding
 * their own fields. A reply is parsed from its "data" object into a PagingRequestResult, holding
 * the hasNext flag and the Article list from "digestList", and that result is passed to the
 * callback. Every request sends pageSize, and it sends createTime only when that value is nonzero.
 */
package com.dangdang.lightreading.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dangdang.lightreading.domain.Article;
import com.dangdang.lightreading.domain.PagingRequestResult;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.request.ResponseListener.NetworkResponse;

import java.util.List;
import java.util.Map;

/**
 * 分页获取Article模型数据
 */
public abstract class ArticlePagingRequest<T> extends JsonRequest {

    private static final Logger LOGGER = Logger.getLogger(ArticlePagingRequest.class);
    /**
     * The callback is a raw type, and onSuccess gives it a PagingRequestResult as the data object.
     */
    private RequestCallback callback;
    private long createTime;
    private int pageSize;
    /**
     * Protected so that subclasses can put it into their own request parameters.
     */
    protected T param;

    public ArticlePagingRequest(long createTime, int pageSize, T param, RequestCallback callback) {
        this.createTime = createTime;
        this.pageSize = 15;
        this.param = param;
        this.callback = callback;
    }

    @Override
    protected void onRequestSuccess(NetworkResponse response, ServerStatus status, JSONObject json) {
        PagingRequestResult requestResult = new PagingRequestResult();

        JSONObject jsonDataObj = json.getJSONObject("data");
        // hasNext arrives as a string field and is parsed to a boolean.
        requestResult.mIsHasNext = JSON.parseObject(jsonDataObj.getString("hasNext"), boolean.class);

        List<Article> digestList = JSON.parseArray(jsonDataObj.getString("digestList"), Article.class);
        // The parsed articles are appended to the result's list rather than replacing it.
        requestResult.mList.addAll(digestList);

        // The whole result is logged as JSON, which is useful when checking paging.
        LOGGER.info(true, JSON.toJSONString(requestResult));

        if (callback != null) {
            callback.onSuccess(response, status, requestResult);
        }
    }

    @Override
    protected void onRequestFailed(NetworkResponse response) {
        if (callback != null) {
            callback.onFailure(response);
        }
    }

    @Override
    protected void addExtraParams(Map<String, Object> params) {
        // Zero means no createTime is sent; any other value is sent as it is.
        if (createTime != 0) {
            params.put("createTime", createTime);
        }
        // This is 15 for every instance, as set in the constructor.
        params.put("pageSize", pageSize);
    }

}
