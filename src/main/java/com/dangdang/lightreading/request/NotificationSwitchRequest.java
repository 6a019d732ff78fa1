/*
 * Sends the user's notification on/off setting to the server as the action
 * updateNotificationSwitch. It passes a fixed appId along with the status. The reply is only
 * logged, and failures are ignored.
 */
package com.dangdang.lightreading.request;

import com.alibaba.fastjson.JSONObject;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.request.ResponseListener.NetworkResponse;

/**
 * The base URL and HTTP mode are not overridden, so the defaults of BaseRequest apply.
 */
public class NotificationSwitchRequest extends BaseRequest {

    /**
     * TAG is the class's simple name and tags the debug log in onSuccess.
     */
    private static final String TAG = NotificationSwitchRequest.class.getSimpleName();
    private static final Logger LOGGER = Logger.getLogger(NotificationSwitchRequest.class);

    private int notificationStatus;

    public NotificationSwitchRequest(int notificationStatus) {
        this.notificationStatus = notificationStatus;
    }

    @Override
    public final String getActionName() {
        return "updateNotificationSwitch";
    }

    @Override
    public final void buildParams(StringBuilder paramBuilder) {
        paramBuilder.append("&appId=3");
        // The status is sent as the given int, without being checked or mapped.
        paramBuilder.append("&notificationStatus=").append(notificationStatus);
    }

    @Override
    protected final void onSuccess(NetworkResponse response, RequestErrorInfo errorInfo, JSONObject jsonObject) {
        // The body is only written to the debug log; no caller is told the result.
        Logger.debug(TAG, "[open = " + notificationStatus + " ] " + jsonObject.toString());
    }

    @Override
    protected final void onFailure(NetworkResponse response) {
    }

}
