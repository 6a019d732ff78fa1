/*
 * Runs WeChat login in steps. login() sends a SendAuth request through the WeChat API, and
 * fetchAccessToken(authCode) exchanges the code through WeixinAccessTokenRequest.
 * WeChatTokenListener then requests user info, and WeChatUserInfoListener builds the LoginResult.
 * Results go to deliverResult or are posted as handler messages, which WeChatHandler turns into
 * callback calls on the thread that built this object.
 */
package com.dangdang.login.thirdparty;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dangdang.ddsharesdk.ShareConfig;
import com.dangdang.login.DdProductType;
import com.dangdang.login.LoginResult;
import com.dangdang.login.R;
import com.dangdang.login.request.WeixinAccessTokenRequest;
import com.dangdang.zframework.BaseActivity;
import com.dangdang.zframework.log.Logger;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

/**
 * 微信登陆组件.
 *
 * <p>将微信的授权码验证和用户信息获取包装到这个类里面. 子类只需要重写获取登陆结果方法即可.</p>
 */
public abstract class WeChatLogin extends BaseLogin {
    /**
     * Opened in a browser when the WeChat app is not installed.
     */
    private static final String wxWebUrl = "http://weixin.qq.com/";
    /** 微信分享组件的初始化入口. */
    private IWXAPI api = null;
    private boolean cancelled = false;
    /**
     * Set by setCallback; while it is null, WeChatHandler skips the call.
     */
    private WeChatLoginCallback callback;

    public interface WeChatLoginCallback {
        void onError();

        void onSuccess(LoginResult result);
    }

    private static final class WeChatHandler extends Handler {
        /**
         * Held weakly so a queued message does not keep the login object and its activity
         * reachable; once cleared, messages are dropped.
         */
        private final WeakReference<WeChatLogin> owner;

        WeChatHandler(WeChatLogin owner_in) {
            owner = new WeakReference<WeChatLogin>(owner_in);
        }

        @Override
        public final void handleMessage(Message msg) {
            WeChatLogin login = owner.get();
            if (login == null) {
                return;
            }
            super.handleMessage(msg);
            try {
                // Codes 11 and 13 both pass msg.obj as a LoginResult to onSuccess, and codes 10
                // and 12 both call onError; the listeners in this package post 12 and 13.
                switch (msg.what) {
                    case 11:
                        if (login.callback != null) {
                            login.callback.onSuccess((LoginResult) msg.obj);
                        }
                        break;
                    case 10:
                        if (login.callback != null) {
                            login.callback.onError();
                        }
                        break;
                    case 13:
                        if (login.callback != null) {
                            login.callback.onSuccess((LoginResult) msg.obj);
                        }
                        break;
                    case 12:
                        if (login.callback != null) {
                            login.callback.onError();
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Logger.error(login.tag, e.toString());
            }
        }
    }

    public WeChatLogin(BaseActivity activity_in, String appId_in, String apiUrl_in,
                       DdProductType productType_in) {
        super(activity_in, appId_in, apiUrl_in, productType_in);
        tag = this.getClass().getName();
        handler = new WeChatHandler(this);
    }

    public final void setCallback(WeChatLoginCallback callback_in) {
        callback = callback_in;
    }

    /**
     * 向微信发起登陆请求.
     *
     * @return 是否已向微信发送授权请求；未安装微信时返回 false.
     */
    public final boolean login() {
        // Created lazily on the first login and reused, while registerApp runs on every call.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(activity, ShareConfig.getWeChatAppId(), true);
        }
        api.registerApp(ShareConfig.getWeChatAppId());
        if (api.isWXAppInstalled()) {
            // Set only when the request is sent, so WeChatUserInfoListener routes that result to
            // deliverResult.
            authorizing = true;

            // 向微信发起登陆授权请求
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = activity.getPackageName();
            api.sendReq(req);
            return true;
        } else {
            Toast.makeText(activity.getApplicationContext(), R.string.no_wx, Toast.LENGTH_SHORT)
                    .show();
            try {
                // If no app can open the URL, startActivity throws and the catch shows the
                // no_browser toast; login returns false either way.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(wxWebUrl));
                activity.startActivity(intent);
            } catch (Exception ex) {
                Toast.makeText(activity, R.string.no_browser, Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    }

    /**
     * 获取登陆结果 token 及用户信息等.
     *
     * @param authCode 向微信发起登陆授权请求获得的授权码，供向微信服务器再次请求 token 等.
     */
    public final void fetchAccessToken(String authCode) {
        // The reply reaches a new WeChatTokenListener, which continues with the user info request.
        WeixinAccessTokenRequest request = new WeixinAccessTokenRequest(new WeChatTokenListener(this), authCode);
        activity.sendRequest(request);
    }

    public final void cancel() {
        cancelled = true;
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    protected abstract void deliverResult(LoginResult result_in);
}
