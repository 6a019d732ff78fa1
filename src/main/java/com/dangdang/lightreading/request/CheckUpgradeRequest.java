/*
 * Asks the server whether an app update exists. The request is a POST with a type parameter and
 * the action "update", sent to the mobile API. A successful reply is parsed into UpgradeInfo and
 * posted to the handler as message 12. A failed or unsuccessful reply posts message 11 with an
 * error string, which comes from the server or from a string resource.
 */
package com.dangdang.lightreading.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.dangdang.lightreading.R;
import com.dangdang.lightreading.common.ServerConfig;
import com.dangdang.lightreading.upgrade.UpgradeInfo;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.http.HttpMode;
import com.dangdang.zframework.network.request.ResponseListener.NetworkResponse;

/**
 * 检查应用程序升级
 */
public final class CheckUpgradeRequest extends BaseRequest {

    private Handler handler;
    private Context context;
    private String type;

    public CheckUpgradeRequest(Context context, Handler handler, String type) {
        this.handler = handler;
        // The request keeps the application context, not the caller's, because it only needs it to
        // read a string resource.
        this.context = context.getApplicationContext();
        this.type = type;
        // The callbacks only post messages to the handler, which can be done from any thread, so
        // main-thread delivery is turned off here.
        setToMainThread(false);
        setEncode("utf-8");
    }

    @Override
    public final String getBaseUrl() {
        return ServerConfig.getMobileApi2Url();
    }

    @Override
    public final void buildParams(StringBuilder paramBuilder) {
        paramBuilder.append("&type=" + type);
    }

    @Override
    public final HttpMode getHttpMode() {
        return HttpMode.POST;
    }

    /**
     * Reads isNew and isCompatible from the top level and the rest from the nested "version"
     * object. Any exception is logged and the partly filled info is still returned. For example,
     * if "version" is missing, the two flags are set but the name, URL and size keep their
     * defaults, and success is not copied.
     */
    private UpgradeInfo parseUpgradeInfo(JSONObject json) {
        UpgradeInfo info = new UpgradeInfo();
        try {
            info.isNew = json.getIntValue("isNew");
            info.isCompatible = json.getIntValue("isCompatible");

            JSONObject version = json.getJSONObject("version");
            info.name = version.getString("name");
            info.description = version.getString("desc");
            info.url = version.getString("url");
            info.version = version.getString("no");
            info.size = version.getLongValue("fileSize");
            // Copies the base request's success flag, so receivers can tell a complete parse from
            // a partial one.
            info.success = success;
        } catch (Exception e) {
            Logger.error("UpgradeRequest", e.toString());
        }
        return info;
    }

    @Override
    public final String getActionName() {
        return "update";
    }

    @Override
    protected final void onSuccess(NetworkResponse response, RequestErrorInfo errorInfo, JSONObject json) {
        // Both a null body and a reply the base class does not judge successful fall through to
        // the error message.
        if (json != null && isSuccess()) {
            UpgradeInfo info = parseUpgradeInfo(json);
            Message msg = handler.obtainMessage(12, info);
            handler.sendMessage(msg);
        } else {
            Message msg = handler.obtainMessage(11, errorInfo.errorMessage);
            handler.sendMessage(msg);
        }
    }

    @Override
    protected final void onFailure(NetworkResponse response) {
        // A network failure has no server message, so a localized generic text is sent instead.
        String error = context.getString(R.string.request_get_data_error);
        Message msg = handler.obtainMessage(11, error);
        handler.sendMessage(msg);
    }

}
