/*
 * Loads the home page of digests in day or night mode, newest or older, optionally anchored at a
 * digest id and a page timestamp. addExtraParams sends the mode, the direction and a page size of
 * 15, and adds digestId and pageTime only when they are not -1. onRequestSuccess reads
 * crossDayNew, crossDayOld, pageTime and the digest list into a HomePageResult. It hands that
 * result to the callback even when some fields failed to parse.
 */
package com.dangdang.lightreading.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dangdang.lightreading.domain.Article;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.request.ResponseListener.NetworkResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomePageRequest extends JsonRequest {
    private static final Logger LOGGER = Logger.getLogger(HomePageRequest.class);
    /**
     * -1 表示不需要这个参数
     */
    private long digestId;
    /**
     * 白天、黑夜模式
     */
    private boolean isNight;
    /**
     * 最新、之前
     */
    private boolean isOld;
    /**
     * -1 表示不需要这个参数
     */
    private long pageTime;
    /**
     * Always 15, set by the constructor.
     */
    private long pageSize;

    private RequestCallback callback;

    static int defaultPageSize = 25;

    public HomePageRequest(boolean isNight, boolean isOld, long digestId, long pageTime,
            RequestCallback callback) {
        this.isNight = isNight;
        this.isOld = isOld;
        this.digestId = digestId;
        this.pageSize = 15;
        this.pageTime = pageTime;
        this.callback = callback;
    }

    @Override
    protected void onRequestSuccess(NetworkResponse response, ServerStatus status, JSONObject jsonData) {
        HomePageResult resultData = new HomePageResult();
        try {
            JSONObject data = jsonData.getJSONObject("data");
            try {
                // crossDayNew has its own catch, so if it cannot be parsed, the remaining fields
                // are still read.
                resultData.crossDayNew = JSON.parseObject(data.getString("crossDayNew"), boolean.class);
            } catch (Exception e) {
                LOGGER.error(e.toString());
            }
            // The next three reads share the outer catch, so the first failure stops the rest. For
            // example, if crossDayOld cannot be parsed, pageTime stays 0 and digestList stays
            // empty.
            resultData.crossDayOld = JSON.parseObject(data.getString("crossDayOld"), boolean.class);
            resultData.pageTime = JSON.parseObject(data.getString("pageTime"), long.class);
            resultData.digestList = JSON.parseArray(data.getString("digestList"),
                    Article.class);
        } catch (Exception e) {
            LOGGER.error(e.toString());
        }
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
        return "getDigestHomePage";
    }

    @Override
    protected void addExtraParams(Map<String, Object> params) {
        params.put("dayOrNight", isNight ? "night" : "day");
        params.put("act", isOld ? "old" : "new");
        params.put("pageSize", pageSize);
        // -1 is the "not set" marker for both digestId and pageTime, so a value of 0 counts as
        // real and is sent.
        if (digestId != -1) {
            params.put("digestId", digestId);
        }
        if (pageTime != -1) {
            params.put("pageTime", pageTime);
        }
    }

    /**
     * Filled from the data node. After a parse failure, the unread fields keep their defaults:
     * false, 0, and an empty list.
     */
    public final static class HomePageResult {
        public boolean crossDayNew;// 是否跨天
        public boolean crossDayOld;// 是否跨天
        public long pageTime;// 分页时间戳
        public List<Article> digestList = new ArrayList<Article>();// 文章集
    }
}
