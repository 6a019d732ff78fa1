/*
 * Drives QQ login through one static SDK object, tencent, which every QQLogin instance and both QQ
 * listener classes share. login stores the callback and sets authorizing. When tencent.b() is
 * false it starts tencent.a with QQAuthListener, and otherwise it goes straight to fetchUserInfo.
 * QQUserInfoListener then builds the LoginResult, and subclasses receive it through deliverResult.
 */
package com.dangdang.login.thirdparty;

import android.os.SystemClock;
import android.util.Log;

import com.dangdang.ddsharesdk.ShareConfig;
import com.dangdang.login.DdProductType;
import com.dangdang.login.LoginResult;
import com.dangdang.zframework.BaseActivity;

public abstract class QQLogin extends BaseLogin {
    /**
     * Created by the first constructor that finds it null and reused afterwards, so ShareConfig's
     * QQ app id configures it, not appId_in.
     */
    public static com.tencent.tauth.c tencent;

    private com.tencent.tauth.b authListener;
    /**
     * QQ 用户信息的获取.
     */
    private com.tencent.connect.a_2 userInfoClient;
    /**
     * 由 login(QQLoginCallback) 传入的登陆回调.
     */
    QQLoginCallback listener;
    private boolean cancelled = false;

    public interface QQLoginCallback {
        void onSuccess(LoginResult result_in);

        void onError();

        void onCancel();
    }

    public QQLogin(BaseActivity activity_in, String appId_in, String apiUrl_in,
                   DdProductType productType_in) {
        super(activity_in, appId_in, apiUrl_in, productType_in);
        authListener = new QQAuthListener(this);
        handler = new QQHandler(this);
        if (tencent == null) {
            tencent = com.tencent.tauth.c.a(ShareConfig.getQqAppId(), activity_in);
        }
    }

    /**
     * A constructor has already run on this instance, so tencent is non-null here.
     */
    public final void login(QQLoginCallback callback_in) {
        authorizing = true;
        listener = callback_in;
        // 会话无效时先发起 QQ 授权，否则直接获取用户信息
        if (!tencent.b()) {
            tencent.a(activity, "all", authListener);
            Log.d("SDKQQAgentPref", "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
        } else {
            fetchUserInfo();
        }
    }

    /**
     * Does nothing unless tencent exists and tencent.b() returns true; each call builds a new a_2
     * client and a new QQUserInfoListener.
     */
    final void fetchUserInfo() {
        if (tencent != null && tencent.b()) {
            userInfoClient = new com.tencent.connect.a_2(activity, tencent.e());
            QQUserInfoListener userInfoListener = new QQUserInfoListener(this);
            userInfoClient.a(userInfoListener);
        }
    }

    public final void logout() {
        tencent.a();
    }

    public final void cancel() {
        cancelled = true;
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    protected abstract void deliverResult(LoginResult result_in);
}
