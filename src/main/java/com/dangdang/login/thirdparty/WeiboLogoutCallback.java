/*
 * Callback for the Weibo SDK's logout: on completion and on error alike it builds a LogoutRequest
 * from the token captured at construction and the owner's apiUrl and sends it through the owner's
 * activity, so the server-side logout request goes out even when the SDK step fails.
 */
package com.dangdang.login.thirdparty;

import com.dangdang.ddsharesdk.ShareCallback;
import com.dangdang.ddsharesdk.model.ShareContent;
import com.dangdang.login.request.LogoutRequest;

/**
 * Finishes WeiboLogin.logout. The LogoutRequest is sent whether the SDK logout completes or fails.
 */
final class WeiboLogoutCallback implements ShareCallback {
    final WeiboLogin owner;
    /**
     * Captured at construction and used unchanged by both paths.
     */
    final String token;

    WeiboLogoutCallback(WeiboLogin owner_in, String token_in) {
        owner = owner_in;
        token = token_in;
    }

    @Override
    public final void onShareStart() {
    }

    @Override
    public final void onShareComplete(Object response, ShareContent content) {
        // 注销新浪微博
        LogoutRequest logoutRequest = new LogoutRequest(owner.handler, token, owner.apiUrl);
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
        LogoutRequest logoutRequest = new LogoutRequest(owner.handler, token, owner.apiUrl);
        owner.activity.sendRequest(logoutRequest);
    }
}
