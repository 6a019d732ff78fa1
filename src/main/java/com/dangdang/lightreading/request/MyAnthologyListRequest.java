/*
 * Loads the user's anthologies into a PagingRequestResult. The first constructor fetches one page
 * of 15 anthologies by createTime; the second fetches all of them at once. The token is always
 * sent, and createTime only when it is non-zero. hasNext and anthologyList are each parsed under
 * their own catch, so a bad field keeps its default while the other is still read, and the result
 * still reaches the callback.
 */
package com.dangdang.lightreading.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dangdang.lightreading.domain.Anthology;
import com.dangdang.lightreading.domain.PagingRequestResult;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.request.ResponseListener.NetworkResponse;

import java.util.List;
import java.util.Map;

/**
 * 获取我的文集列表
 */
public class MyAnthologyListRequest extends JsonRequest {
    private static final Logger LOG = Logger.getLogger(MyAnthologyListRequest.class);
    private String token;
    private int pageSize;
    private long createTime;
    private RequestCallback callback;

    /**
     * A createTime of 0 means no cursor, so the first page is requested.
     */
    public MyAnthologyListRequest(String token, long createTime, RequestCallback requestCallback) {
        this.token = token;
        this.pageSize = 15;
        this.createTime = createTime;
        this.callback = requestCallback;
    }

    /**
     * 一次获取全部文集
     */
    public MyAnthologyListRequest(String token, RequestCallback requestCallback) {
        super(1000);
        this.token = token;
        // A page size of Integer.MAX_VALUE asks for every anthology in one page, and createTime 0
        // keeps the cursor out of the request.
        this.pageSize = Integer.MAX_VALUE;
        this.createTime = 0;
        this.callback = requestCallback;
    }

    @Override
    protected void onRequestSuccess(NetworkResponse response, ServerStatus status, JSONObject jsonData) {
        PagingRequestResult resultData = new PagingRequestResult();
        // If the data node is missing, data is null. Both reads below then fail inside their own
        // catch blocks, leaving hasNext false and the list empty.
        JSONObject data = jsonData.getJSONObject("data");
        resultData.mIsHasNext = false;
        try {
            resultData.mIsHasNext = JSON.parseObject(data.getString("hasNext"),
                    boolean.class);
        } catch (Exception ex) {
            LOG.error(ex.toString());
        }

        try {
            List jsonList = JSON.parseArray(
                    data.getString("anthologyList"), Anthology.class);
            resultData.mList.addAll(jsonList);
        } catch (Exception ex) {
            LOG.error(ex.toString());
        }
        LOG.debug(true, JSON.toJSONString(resultData));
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
        return "getDigestMyAnthologyList";
    }

    @Override
    protected void addExtraParams(Map<String, Object> params) {
        params.put("pageSize", pageSize);
        // Zero is the "no cursor" marker, so the parameter is omitted rather than sent as 0.
        if (createTime != 0) {
            params.put("createTime", createTime);
        }
        params.put("token", token);
    }

}
