/*
 * Loads one page of home-page digests, in day or night mode, either the newest or older ones, and
 * reports whether more can be loaded. addExtraParams sends the mode, the direction, a page size of
 * 15, and sortPage when it is non-zero. onRequestSuccess parses hasNext and the digest list into a
 * HomePageListResult and derives hasMore from them. The result goes to the callback even when
 * parsing failed, in which case it keeps its default values.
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

public class HomePageListRequest extends JsonRequest {
    private static final Logger LOGGER = Logger.getLogger(HomePageListRequest.class);

    /**
     * 白天、黑夜模式
     */
    private boolean isNight;
    /**
     * 最新、之前
     */
    private boolean isOld;
    /**
     * Set to 15 by the constructor; it is sent to the server and is also used to judge whether a
     * returned page was full.
     */
    private long pageSize;
    /**
     * 0 表示不传这个参数
     */
    private long sortPage;

    private RequestCallback callback;

    public HomePageListRequest(boolean isNight, boolean isOld, long sortPage, RequestCallback callback) {
        this.isNight = isNight;
        this.isOld = isOld;
        this.sortPage = sortPage;
        this.pageSize = 15;
        this.callback = callback;
    }

    @Override
    protected void onRequestSuccess(NetworkResponse netResponse, ServerStatus serverStatusCode, JSONObject jsonObject) {
        HomePageListResult resultData = new HomePageListResult();
        try {
            JSONObject data = jsonObject.getJSONObject("data");
            resultData.hasNext = false;
            try {
                resultData.hasNext = JSON.parseObject(data.getString("hasNext"),
                        boolean.class);
            } catch (Exception e) {
                LOGGER.error(e.toString());
            }
            resultData.digestList = JSON.parseArray(data.getString("digestList"),
                    Article.class);
            // A full page of newest items means more may follow. With pageSize 15, a page of 15
            // new items gives true, while a page of 14 items, or any page of old items, gives
            // false.
            resultData.hasMore = resultData.digestList.size() == this.pageSize && !this.isOld;
            if (sortPage == 0) {
                // This runs after the size check and overrides it whenever no sortPage was sent.
                resultData.hasMore = true;// sortPage 为 0 时总是可以加载更多
            }
        } catch (Exception e) {
            // A missing data node ends up here, leaving hasNext and hasMore false and digestList
            // as the empty list it started with.
            LOGGER.error(e.toString());
        }
        LOGGER.debug(true, JSON.toJSONString(resultData));
        if (callback != null) {
            callback.onSuccess(netResponse, serverStatusCode, resultData);
        }
    }

    @Override
    protected void onRequestFailed(NetworkResponse netResponse) {
        if (callback != null) {
            callback.onFailure(netResponse);
        }
    }

    @Override
    protected String getAction() {
        return "getDigestHomePageList";
    }

    @Override
    protected void addExtraParams(Map<String, Object> params) {
        params.put("dayOrNight", isNight ? "night" : "day");
        params.put("act", isOld ? "old" : "new");
        params.put("pageSize", pageSize);
        if (sortPage != 0) {
            params.put("sortPage", sortPage);
        }
    }

    /**
     * The result handed to the callback; digestList starts as an empty list.
     */
    public final static class HomePageListResult {
        public List<Article> digestList = new ArrayList<Article>();// 文章集
        public boolean hasNext;
        public boolean hasMore;
    }
}
