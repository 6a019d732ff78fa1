/*
 * POST request that tells the server a digest was shared, using the action updateDigestShareCnt
 * and the digestId. The outcome is only written to the debug log as success or failure. The
 * Handler is stored but never used in this class.
 */
package com.dangdang.lightreading.request;

import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.http.HttpMode;
import com.dangdang.zframework.network.request.ResponseListener.NetworkResponse;

/**
 * 请求更新分享次数
 */
public final class ShareCountRequest extends BaseRequest {

    private long digestId;
    private Handler handler;

    public ShareCountRequest(long digestId, Handler handler) {
        this.digestId = digestId;
        this.handler = handler;
    }

    @Override
    public final void buildParams(StringBuilder paramBuilder) {
        // The id is appended as a query-style parameter; the base request decides how it is sent
        // for POST.
        paramBuilder.append("&digestId=").append(digestId);
    }

    @Override
    public final HttpMode getHttpMode() {
        return HttpMode.POST;
    }

    @Override
    public final String getActionName() {
        return "updateDigestShareCnt";
    }

    @Override
    protected final void onSuccess(NetworkResponse response, RequestErrorInfo errorInfo, JSONObject json) {

        // The URL, HTTP code, error info and body are all logged before the result is judged.
        log("url=" + response.url);
        log("code=" + response.statusCode);
        log("expCode=" + errorInfo);
        log("jsonObject=" + json);
        // Only a statusCode of "0" counts as success; a null statusCode is logged as a failure.
        if ("0".equals(errorInfo.statusCode)) {
            log("share success");
        } else {
            log("share failed");
        }
    }


    @Override
    protected final void onFailure(NetworkResponse response) {
        // A network failure writes the same log line as a server-side failure.
        log("share failed");
    }

    private void log(String content) {
        // Tagged with the class's simple name, so the lines can be filtered by class.
        Logger.debug(getClass().getSimpleName(), content);
    }
}
