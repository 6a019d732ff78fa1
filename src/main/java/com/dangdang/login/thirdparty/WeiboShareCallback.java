package com.dangdang.login.thirdparty;

import com.dangdang.ddsharesdk.ShareCallback;
import com.dangdang.ddsharesdk.model.ShareContent;
import com.dangdang.login.request.LogoutRequest;

/**
 * Finishes WeiboLogin.share. The LogoutRequest is sent whether the SDK logout completes or fails.
 */
final class WeiboShareCallback implements ShareCallback {
    final WeiboLogin owner;
    final String openId;

    WeiboShareCallback(WeiboLogin owner_in, String openId_in) {
        owner = owner_in;
        openId = openId_in;
    }

    @Override
    public final void onShareStart() {
    }

    @Override
    public final void onShareComplete(Object response, ShareContent content) {
        // 注销新浪微博
        LogoutRequest logoutRequest = new LogoutRequest(owner.handler, openId, owner.apiUrl);
        // The reply goes to owner.handler, which is the WeiboHandler created in the WeiboLogin
        // constructor.
        owner.activity.sendRequest(logoutRequest);
    }

    /**
     * Cancellation sends no LogoutRequest.
     */
    @Override
    public final void onShareCancel() {
    }

    @Override
    public final void onShareError(Exception e) {
        // 注销新浪微博
        LogoutRequest logoutRequest = new LogoutRequest(owner.handler, openId, owner.apiUrl);
        owner.activity.sendRequest(logoutRequest);
    }
}
