/*
 * Wraps Weibo authorization in a WeiboShareHandle. login() starts authorize with a new
 * WeiboAuthListener, and onActivityResult passes activity results on to the same handle. logout
 * goes through ShareSdk with a WeiboLogoutCallback. WeiboHandler turns messages posted to handler
 * into callback calls and toasts.
 */
package com.dangdang.login.thirdparty;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dangdang.ddsharesdk.ShareSdk;
import com.dangdang.ddsharesdk.model.ShareContent;
import com.dangdang.ddsharesdk.weibo.WeiboShareHandle;
import com.dangdang.login.DdProductType;
import com.dangdang.login.LoginResult;
import com.dangdang.login.R;
import com.dangdang.zframework.BaseActivity;
import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;

/**
 * Abstract Weibo login. Results reach either deliverResult(LoginResult) or callback, which is set
 * by setCallback.
 */
public abstract class WeiboLogin extends BaseLogin {
    /**
     * Read by WeiboHandler on each message; when it is null, codes 11 and 10 skip the callback.
     */
    WeiboLoginCallback callback;
    /** SDK 新浪微博客户端对象. */
    private WeiboShareHandle shareClient;
    private WeiboEventSink sink;
    private boolean cancelled = false;

    public interface WeiboEventSink {
    }

    public interface WeiboLoginCallback {
        void onError();

        void onSuccess(LoginResult result);
    }

    private static final class WeiboHandler extends Handler {
        /**
         * Held weakly so a queued message does not keep the login object and its activity
         * reachable; once cleared, messages are dropped.
         */
        private final WeakReference<WeiboLogin> owner;

        WeiboHandler(WeiboLogin owner_in) {
            owner = new WeakReference<>(owner_in);
        }

        @Override
        public final void handleMessage(Message msg) {
            WeiboLogin login = owner.get();
            if (login == null) {
                return;
            }
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    // msg.obj is cast to LoginResult; a wrong type throws ClassCastException,
                    // which the catch below logs under tag.
                    case 11:
                        if (login.callback != null) {
                            login.callback.onSuccess((LoginResult) msg.obj);
                        }
                        break;
                    // Code 10 notifies callback if it is set, and always shows the failure toast.
                    case 10:
                        if (login.callback != null) {
                            login.callback.onError();
                        }
                        Toast.makeText(login.activity.getApplicationContext(), R.string.wb_login_fail,
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 8:
                        // WeiboEventSink 未声明回调方法，无需通知
                        break;
                    case 9:
                        // WeiboEventSink 未声明回调方法，无需通知
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Logger.error(login.tag, e.toString());
            }
        }
    }

    public WeiboLogin(BaseActivity activity_in, String appId_in, String apiUrl_in,
                      DdProductType productType_in) {
        super(activity_in, appId_in, apiUrl_in, productType_in);
        tag = this.getClass().getName();
        handler = new WeiboHandler(this);
        // Built once from the activity in the constructor and used by both login and
        // onActivityResult.
        shareClient = new WeiboShareHandle(activity);
    }

    public final void setCallback(WeiboLoginCallback callback_in) {
        callback = callback_in;
    }

    public final void login() {
        if (shareClient != null) {
            // Each call passes a new empty ShareContent and a new WeiboAuthListener bound to this
            // object.
            shareClient.authorize(new ShareContent(), new WeiboAuthListener(this));
        }
    }

    /**
     * 注销新浪微博认证.
     *
     * @param token_in 当前用户的登陆凭证.
     */
    public final void logout(String token_in) {
        ShareContent content = new ShareContent();
        // Logs out through ShareSdk. When that completes or fails, WeiboLogoutCallback sends a
        // LogoutRequest with token_in.
        ShareSdk.logout(activity, content, new WeiboLogoutCallback(this, token_in));
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    public final void cancel() {
        cancelled = true;
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing filters by request code here; every result passed in reaches shareClient
        // unchanged.
        shareClient.onActivityResult(requestCode, resultCode, data);
    }

    protected abstract void deliverResult(LoginResult result_in);
}
