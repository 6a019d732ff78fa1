/*
 * Drives Weibo sharing, inviting and logout for one Activity context and reports through
 * ShareManager. share and invite register the content and callback, signal the start, and then act
 * at once if the token in preferences is current. If it is not, they first run SSO through
 * WeiboSsoHelper, whose WeiboAuthListener saves the new token and resumes the step. Shares go
 * through WeiboImageShare to timelineListener, and invites go through sendInvite.
 */
package com.dangdang.ddsharesdk.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dangdang.ddsharesdk.ShareCallback;
import com.dangdang.ddsharesdk.ShareConfig;
import com.dangdang.ddsharesdk.ShareManager;
import com.dangdang.ddsharesdk.auth.AuthDataStore;
import com.dangdang.ddsharesdk.model.ShareContent;

/**
 * 
 * Title: 新浪微博分享的工具类，调用方法
 * 
 */
public final class WeiboShareHandle {
    /**
     * Read by this package's callback classes as their log tag.
     */
    String logTag = "SinaShareHandle";

    private Context context;

    private WeiboSsoHelper ssoHelper;
    private ShareContent content;

    /**
     * These listeners are created once per handle and shared by every request that uses them; each
     * keeps a reference to this handle.
     */
    private com.sina.weibo.sdk.net.d usersListener = new WeiboUsersCallback(this);

    private com.sina.weibo.sdk.net.d inviteListener = new WeiboInviteCallback(this);

    private com.sina.weibo.sdk.net.d shareListener = new WeiboShareCallback(this);

    private com.sina.weibo.sdk.net.d timelineListener = new WeiboTimelineCallback(this);

    UsersCallback usersCallback;

    InviteCallback inviteCallback;

    public WeiboShareHandle(Context context) {
        this.context = context;
        ssoHelper = new WeiboSsoHelper(context);
    }

    public void share(ShareContent content, ShareCallback callback) {
        // The result arrives later through ShareManager; nothing is reported when context or
        // content is null.
        if (null == context || null == content) {
            return;
        }

        this.content = content;
        ShareManager.getInstance().setCurrentShare(this.content, callback);
        ShareManager.getInstance().onShareStart();

        // Without a current token, authorize(false, true) makes WeiboAuthListener send an invite
        // with inviteListener and then share, once the token is saved.
        if (!isAuthorized()) {
            authorize(false, true);
        } else {
            doShare();
        }
    }

    /**
     * Resumes the interrupted call after SSO. inviteOnly (set by invite) sends only the invite,
     * answered by shareListener; otherwise withInvite (set by share) sends an invite through
     * inviteListener and then shares. Cancel and error are posted to the UI thread, which needs
     * context to be an Activity.
     */
    final class WeiboAuthListener implements com.sina.weibo.sdk.a.c {
        private boolean inviteOnly = false;
        private boolean withInvite = false;

        public WeiboAuthListener(boolean inviteOnly, boolean withInvite) {
            this.inviteOnly = inviteOnly;
            this.withInvite = withInvite;
        }

        @Override
        public void a(Bundle values) {
            com.sina.weibo.sdk.a.b token = com.sina.weibo.sdk.a.b.a(values);

            saveToken(token);

            if (inviteOnly) {
                sendInvite(shareListener);
            } else {
                if (withInvite) {
                    sendInvite(inviteListener);
                }

                doShare();
            }
        }

        @Override
        public void a() {
            ((Activity) context).runOnUiThread(new AuthCancelTask(this));
        }

        @Override
        public void a(com.sina.weibo.sdk.b.c err) {
            Log.d(logTag, "AuthDialogListener onWeiboException");
            ((Activity) context).runOnUiThread(new AuthErrorTask(this, err));
        }
    }

    /**
     * The token is saved under the keys WeiboTokenStore reads. commit writes synchronously, which
     * matters because sendInvite and doShare read the token back from preferences. A null token
     * saves nothing, and they then use whatever was stored before.
     */
    private void saveToken(com.sina.weibo.sdk.a.b token) {
        if (context != null && token != null) {
            SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
            SharedPreferences.Editor editor = pref.edit();

            editor.putString("uid", token.b());
            editor.putString("access_token", token.c());
            editor.putLong("expires_in", token.d());
            editor.commit();
        }
    }

    /**
     * Sends this.content, as set by share or invite, with timelineListener, so the outcome reaches
     * ShareManager through WeiboTimelineCallback. An empty or null picture URL sends text only;
     * otherwise shareImage handles a network or local picture. A new WeiboImageShare per call
     * picks up a token saved just before.
     */
    public void doShare() {
        if (content == null) {
            return;
        }

        com.sina.weibo.sdk.a.b token = WeiboTokenStore.readSavedToken(context);

        if (token.c() == null) {
            AuthDataStore.getInstance(context);
            AuthDataStore.getString("access_token", "");
            AuthDataStore.getLong("expires_in");
        }

        if (TextUtils.isEmpty(content.getPicUrl())) {
            if (content != null && context != null) {
                // 分享 纯文字
                WeiboImageShare imgShare = new WeiboImageShare(context);

                imgShare.shareText(content, timelineListener);
            }
        } else {
            if (content != null && context != null) {
                // 分享图片，内部包含了，分享纯图片
                WeiboImageShare imgShare = new WeiboImageShare(context);

                imgShare.shareImage(content, timelineListener);
            }
        }
    }

    public static interface InviteCallback {

    }

    public static interface UsersCallback {

    }

    /**
     * WeiboSsoHelper.authorize returns without acting when context is null, so neither the
     * listener nor ShareManager then hears back.
     */
    private void authorize(boolean inviteOnly, boolean withInvite) {
        WeiboAuthListener listener = new WeiboAuthListener(inviteOnly, withInvite);

        ssoHelper.authorize(listener);
    }

    /**
     * The target is the value saveToken stores under "uid", parsed as a long; when token.a() is
     * false the method returns without calling the listener.
     */
    private void sendInvite(com.sina.weibo.sdk.net.d listener) {
        com.sina.weibo.sdk.a.b token = WeiboTokenStore.readSavedToken(context);

        if (!token.a()) {
            return;
        }

        long toUid = Long.parseLong(token.b());

        com.sina.weibo.sdk.a.b inviteToken = WeiboTokenStore.readSavedToken(context);
        com.sina.weibo.sdk.c.d inviteApi = new com.sina.weibo.sdk.c.d(context, ShareConfig.getWeiboAppKey(), inviteToken);

        // The invite sent with a share answers to inviteListener, which only logs it, so a share
        // reports to ShareManager once; an invite alone answers to shareListener, as its result.
        inviteApi.a(toUid, listener);
    }

    /**
     * Requires a non-empty access token and an expires_in value no earlier than
     * System.currentTimeMillis(); for example, an expires_in of 0 is earlier than any current
     * time, so it counts as unauthorized.
     */
    private boolean isAuthorized() {
        com.sina.weibo.sdk.a.b token = WeiboTokenStore.readSavedToken(context);
        String accessToken = token.c();
        long expiresAt = token.d();

        return !TextUtils.isEmpty(accessToken) && expiresAt >= System.currentTimeMillis();
    }

    /**
     * Unlike share, a null callback also returns early. authorize(true, false) makes
     * WeiboAuthListener send only the invite once the token is saved, so the invite's result
     * through shareListener is what ShareManager reports.
     */
    public void invite(ShareContent content, ShareCallback callback) {
        if ((context == null) || (content == null) || (callback == null)) {
            return;
        }
        this.content = content;
        ShareManager.getInstance().setCurrentShare(this.content, callback);
        ShareManager.getInstance().onShareStart();

        if (!isAuthorized()) {
            Log.v(logTag, "wb inter loginWB !isAuthorized()");
            authorize(true, false);
        } else {
            Log.v(logTag, "wb inter loginWB isAuthorized()");
            sendInvite(shareListener);
        }
    }

    /**
     * Without a current token, this completes at once on the given callback with an empty response
     * and null content, bypassing ShareManager. Otherwise the remote logout starts and clearAuth
     * runs immediately, without waiting for LogoutCallback's reply.
     */
    public void logout(ShareContent content, ShareCallback callback) {
        if ((context == null) || (content == null) || (callback == null)) {
            return;
        }

        this.content = content;
        ShareManager.getInstance().setCurrentShare(this.content, callback);
        ShareManager.getInstance().onShareStart();

        if (!isAuthorized()) {
            callback.onShareComplete("", null);
        } else {
            new WeiboLogoutHelper(context).logout();
            clearAuth();
        }
    }

    /**
     * Blanks the access_token, uid and name keys and clears expires_in and remind_in in
     * AuthDataStore; any exception is printed and swallowed, so callers such as
     * WeiboShareCallback's error path keep going.
     */
    public void clearAuth() {
        try {
            AuthDataStore.getInstance(context);
            AuthDataStore.putString("access_token", "");
            AuthDataStore.clearLong("expires_in");
            AuthDataStore.putString("uid", "");
            AuthDataStore.putString("name", "");
            AuthDataStore.clearLong("remind_in");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录用的授权: 授权成功后保存token(与WeiboAuthListener相同), 再读取授权用户的资料(users/show),
     * 以资料的JSON文本回调callback.onShareComplete; 出错回调onShareError, 取消回调onShareCancel.
     */
    public void authorize(final ShareContent content, final ShareCallback callback) {
        // Unlike share and invite, this neither registers with ShareManager nor reports to it;
        // every outcome goes straight to the given callback.
        this.content = content;
        ssoHelper.authorize(new com.sina.weibo.sdk.a.c() {
            @Override
            public void a(Bundle values) {
                com.sina.weibo.sdk.a.b token = com.sina.weibo.sdk.a.b.a(values);
                saveToken(token);
                // The profile request uses the token built from the Bundle, not one read back from
                // preferences, with the value saveToken stores as "uid" parsed to a long.
                new com.sina.weibo.sdk.c.d(context, ShareConfig.getWeiboAppKey(), token).a(Long.parseLong(token.b()),
                        new com.sina.weibo.sdk.net.d() {
                            @Override
                            public void a(String profileJson) {
                                callback.onShareComplete(profileJson, content);
                            }

                            @Override
                            public void a(com.sina.weibo.sdk.b.c error) {
                                callback.onShareError(error);
                            }
                        });
            }

            @Override
            public void a() {
                callback.onShareCancel();
            }

            @Override
            public void a(com.sina.weibo.sdk.b.c error) {
                callback.onShareError(error);
            }
        });
    }

    /**
     * Hands activity results to WeiboSsoHelper, which passes them to its handler when one exists.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ssoHelper.onActivityResult(requestCode, resultCode, data);
    }
}
