/*
 * Wraps Weibo SSO: the constructor builds the auth info from ShareConfig's app key, redirect URL
 * and scope, then builds the handler from that and the context, whose cast means the context must
 * be an Activity. authorize passes the listener to the handler, and onActivityResult forwards
 * results to it.
 */
package com.dangdang.ddsharesdk.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dangdang.ddsharesdk.ShareConfig;

/**
 * 
 * Title: 新浪SSO处理类
 * 
 */
public final class WeiboSsoHelper {
    private com.sina.weibo.sdk.a.a_2 authInfo;

    private com.sina.weibo.sdk.a.a.a_2 ssoHandler;

    private Context context;

    public WeiboSsoHelper(Context context) {
        this.context = context;
        this.authInfo = new com.sina.weibo.sdk.a.a_2(context, ShareConfig.getWeiboAppKey(), ShareConfig
                .getWeiboRedirectUrl(), ShareConfig.getWeiboScope());
        ssoHandler = new com.sina.weibo.sdk.a.a.a_2((Activity) context, authInfo);
    }

    public void authorize(com.sina.weibo.sdk.a.c listener) {
        // With a null context, authorize returns and the listener is never called.
        if (context == null) {
            return;
        }
        ssoHandler.a(listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (ssoHandler != null) {
            ssoHandler.a(requestCode, resultCode, data);
        }
    }
}
