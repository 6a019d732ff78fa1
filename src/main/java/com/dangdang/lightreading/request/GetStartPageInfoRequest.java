/*
 * Fetches the start-page settings: a start time, an end time, an image version and an image path.
 * The URL is built by hand from the mobile API base, with the action and any extra parameters. The
 * "data" object is mapped onto StartPageResult, and the callback receives it even when parsing
 * fails, in which case the result is null.
 */
package com.dangdang.lightreading.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dangdang.lightreading.common.ServerConfig;
import com.dangdang.lightreading.common.UrlUtil;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.request.ResponseListener.NetworkResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取启动页信息
 */
public class GetStartPageInfoRequest extends JsonRequest {
    private static Logger LOGGER = Logger.getLogger(GetStartPageInfoRequest.class);

    private RequestCallback<StartPageResult> mResultHandler;

    public GetStartPageInfoRequest(final RequestCallback<StartPageResult> resultHandler) {
        this.mResultHandler = resultHandler;
    }


    @Override
    protected void onRequestSuccess(NetworkResponse response, ServerStatus status, JSONObject jsonDataObject) {
        JSONObject jsonObject = jsonDataObject.getJSONObject("data");
        StartPageResult result = null;
        try {
            // The object is serialized back to a string and parsed again to bind it to the public
            // fields of StartPageResult.
            result = JSON.parseObject(jsonObject.toJSONString(), StartPageResult.class);
        } catch (Exception e) {
        }
        // 未设置结束时间时视为长期有效
        if (result != null && result.endTime == 0) {
            // With Long.MAX_VALUE as the end, a check such as now < endTime always passes for an
            // open-ended page.
            result.endTime = Long.MAX_VALUE;
        }

        if (mResultHandler != null) {
            // The result may be null here if the data could not be parsed, so the callback has to
            // handle that.
            mResultHandler.onSuccess(response, status, result);
        }
    }

    @Override
    protected void onRequestFailed(NetworkResponse response) {
        if (mResultHandler != null) {
            mResultHandler.onFailure(response);
        }
    }

    /**
     * The URL is built from the API base instead of the default: the action and extra parameters
     * are added, and the result is stored with setUrl so the base request uses the same URL.
     */
    @Override
    public String getUrl() {
        String url = ServerConfig.getMobileApiBase();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", getAction());
        addExtraParams(params);
        url = UrlUtil.appendParams(url, params);

        setUrl(url);
        return url;
    }

    @Override
    protected String getAction() {
        return "getDeviceStartPageInfo";
    }

    /**
     * Plain holder filled by fastjson from the "data" object; an endTime of 0 is changed to
     * Long.MAX_VALUE after parsing.
     */
    public static class StartPageResult {

        /**
         * 开始时间
         */
        public long startTime;

        /**
         * 结束时间
         */
        public long endTime;

        /**
         * 图片新版本
         */
        public int newImageVersion;

        /**
         * 图片路径
         */
        public String imagePath;

    }
}
