/*
 * Builds a login sheet with four entry points (WeChat, Weibo, QQ and the DangLoginActivity screen)
 * and routes each provider's callback into onLoginSuccess or onLoginFailed. Success copies the
 * LoginResult into a UserInfo, pushes the token to the app, saves it to prefs, sends
 * "broadcast_login" with status true and finishes the host activity. Failure sends the same action
 * with false and also finishes. The "broadcast_get_weixin_code" receiver is registered in
 * createView and unregistered in releaseResources, so the two must run as a pair. Weibo results
 * come back through onActivityResult and are forwarded only after the Weibo button has been
 * pressed.
 */
package com.dangdang.lightreading.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dangdang.lightreading.DDLightReadingApp;
import com.dangdang.lightreading.R;
import com.dangdang.lightreading.activity.DangLoginActivity;
import com.dangdang.lightreading.analytics.AnalyticsGate;
import com.dangdang.lightreading.common.ServerConfig;
import com.dangdang.lightreading.common.ToastUtil;
import com.dangdang.lightreading.common.UserInfo;
import com.dangdang.login.QQLoginTask;
import com.dangdang.login.DdProductType;
import com.dangdang.login.LoginResult;
import com.dangdang.login.WeiboLoginTask;
import com.dangdang.login.WeChatLoginTask;
import com.dangdang.login.thirdparty.WeChatLogin;
import com.dangdang.login.thirdparty.WeiboLogin;
import com.dangdang.zframework.BaseActivity;
import com.dangdang.zframework.BaseApplication;
import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;

public class LoginFragment extends LightReadingBaseFragment implements View.OnClickListener {

    /**微信登录*/
    WeChatLoginTask weixinLogin;

    private View weixinLayout;

    private View sinaWeiboLayout;

    private View ddLoginLayout;

    private View qqLoginLayout;

    private WeiboLoginTask sinaWeiboLogin;

    private QQLoginTask qqLogin;

    /**
     * Set only by the Weibo click; onActivityResult forwards results to sinaWeiboLogin only while
     * it is true.
     */
    private boolean sinaLoginActive = false;

    /**
     * Created with the fragment, registered in createView and unregistered in releaseResources.
     */
    private BroadcastReceiver loginStatusReceiver = new LoginCodeReceiver(this);

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // the container; the returned view is attached by the caller.
        View rootView = inflater.inflate(R.layout.login_fragment, null);
        // Taps on the root background, outside the four buttons, fall to the default branch of
        // onClick and close the sheet.
        rootView.findViewById(R.id.login_fragment_id).setOnClickListener(this);
        sinaWeiboLayout = rootView.findViewById(R.id.sina_weibo_login_layout_id);
        ddLoginLayout = rootView.findViewById(R.id.ddlogin_layout_id);
        weixinLayout = rootView.findViewById(R.id.weixinlogin_layout_id);
        qqLoginLayout = rootView.findViewById(R.id.qqlogin_layout_id);
        sinaWeiboLayout.setOnClickListener(this);
        ddLoginLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        qqLoginLayout.setOnClickListener(this);
        // The four buttons share one Animation instance, so they slide in together.
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_share_anim);
        sinaWeiboLayout.startAnimation(anim);
        ddLoginLayout.startAnimation(anim);
        weixinLayout.startAnimation(anim);
        qqLoginLayout.startAnimation(anim);

        //注册广播
        getActivity().registerReceiver(loginStatusReceiver, new IntentFilter("broadcast_get_weixin_code"));
        return rootView;
    }

    @Override
    public final void releaseResources() {
        // Must match the registration in createView; Android throws IllegalArgumentException when
        // unregistering a receiver that was never registered.
        getActivity().unregisterReceiver(loginStatusReceiver);
    }

    @Override
    public final void initData() {

    }

    /**
     * Called by both listeners below. It maps fields one to one (for example vipType goes into
     * isVip and gender into sex). The token reaches the app before the prefs save and the
     * broadcast, then the activity is finished.
     */
    public final void onLoginSuccess(LoginResult loginResult, UserInfo.LoginType loginType) {
        UserInfo userInfo = new UserInfo();
        userInfo.avatarUrl = loginResult.custImg;
        userInfo.userId = loginResult.userPubId;
        userInfo.loginType = loginType;
        userInfo.userName = loginResult.nickName;
        userInfo.sex = loginResult.gender;
        userInfo.token = loginResult.token;
        userInfo.email = loginResult.email;
        userInfo.telephone = loginResult.phone;
        userInfo.isVip = loginResult.vipType;
        userInfo.registerDate = loginResult.registerDate;

        // 更新token
        ((DDLightReadingApp) BaseApplication.getInstance()).updateToken(loginResult.token);

        // 保存到本地缓存
        UserInfo.saveToPrefs(getActivity().getApplicationContext(), userInfo);

        // 发送广播
        Intent intent = new Intent("broadcast_login");
        // Listeners on "broadcast_login" tell success from onLoginFailed by this extra: true here,
        // false there.
        intent.putExtra("key_login_status", true);
        getActivity().sendBroadcast(intent);

        // 退出登陆页
        getActivity().finish();
    }

    /**
     * Saves nothing. It only reports failure on the same action and leaves the login page.
     */
    public final void onLoginFailed() {
        // 发送广播
        Intent intent = new Intent("broadcast_login");
        intent.putExtra("key_login_status", false);
        getActivity().sendBroadcast(intent);

        // 退出登陆页
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weixinlogin_layout_id:
                AnalyticsGate.onEvent(getActivity(), "dd_login_weixin_clicked");
                DDLightReadingApp.getInstance();
                // Each click builds a fresh task. The host must be a BaseActivity, or the cast
                // throws ClassCastException.
                weixinLogin = new WeChatLoginTask((BaseActivity) getActivity(),
                        DDLightReadingApp.getAppSecret(), ServerConfig.apiUrl, DdProductType.DDLIGHTREADING);
                weixinLogin.setCallback(new WeixinLoginListener(this));
                // init runs before login for every provider task.
                weixinLogin.init();
                weixinLogin.login();
                break;
            case R.id.sina_weibo_login_layout_id:
                AnalyticsGate.onEvent(getActivity(), "dd_login_weibo_clicked");
                // Set before login starts so that the Weibo result, delivered later through
                // onActivityResult, is forwarded to sinaWeiboLogin.
                sinaLoginActive = true;
                DDLightReadingApp.getInstance();
                sinaWeiboLogin = new WeiboLoginTask((BaseActivity) getActivity(),
                        DDLightReadingApp.getLoginTag(), ServerConfig.apiUrl, DdProductType.DDLIGHTREADING);
                sinaWeiboLogin.setCallback(new WeiboLoginListener());
                sinaWeiboLogin.init();
                sinaWeiboLogin.login();
                break;
            case R.id.qqlogin_layout_id:
                AnalyticsGate.onEvent(getActivity(), "dd_login_qq_clicked");
                qqLogin = new QQLoginTask((BaseActivity) getActivity(),
                        "qqlogin", ServerConfig.apiUrl, DdProductType.DDLIGHTREADING);
                qqLogin.init();
                // QQ takes its callback as a login argument instead of through setCallback.
                qqLogin.login(new QqLoginCallback(this));
                break;
            case R.id.ddlogin_layout_id:
                AnalyticsGate.onEvent(getActivity(), "dd_login_dangdang_clicked");
                // Account login moves to a separate activity and closes this one, so no result
                // returns to this fragment.
                DangLoginActivity.start(getActivity());
                getActivity().finish();
                break;
            default:
                // Plays the exit animation, then posts LoginFinishRunnable 500 ms later on a
                // Handler bound to the current thread's looper, so the animation can play first.
                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_share_out_anim);
                sinaWeiboLayout.startAnimation(anim);
                ddLoginLayout.startAnimation(anim);
                weixinLayout.startAnimation(anim);
                qqLoginLayout.startAnimation(anim);
                new Handler().postDelayed(new LoginFinishRunnable(this), 500);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: the flag shows that Weibo was chosen, and the null check covers
        // results that arrive before any Weibo task exists.
        if (sinaLoginActive && sinaWeiboLogin != null) {
            sinaWeiboLogin.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Inner class that calls the outer fragment's methods directly. onSuccess stores the session
     * before showing its toast, while onError logs and toasts before reporting the failure.
     */
    public final class WeixinLoginListener implements WeChatLogin.WeChatLoginCallback {

        private final WeakReference<LoginFragment> fragmentRef;

        public WeixinLoginListener(LoginFragment fragment) {
            fragmentRef = new WeakReference<LoginFragment>(fragment);
        }

        @Override
        public final void onSuccess(LoginResult loginResult) {
            onLoginSuccess(loginResult, UserInfo.LoginType.WX);
            ToastUtil.showAtBottom(getActivity(), getResources().getString(R.string.wx_login_success));
        }

        @Override
        public final void onError() {
            Logger.error("LoginFragment", "onWXLoginFail");
            ToastUtil.showAtBottom(getActivity(), "微信登陆失败");
            onLoginFailed();
        }
    }

    /**
     * Unlike the WeChat listener, this one shows the success toast before onLoginSuccess finishes
     * the activity.
     */
    public final class WeiboLoginListener implements WeiboLogin.WeiboLoginCallback {

        @Override
        public final void onSuccess(LoginResult loginResult) {
            Logger.info("LoginFragment", "onWBLoginSuccess");
            ToastUtil.showAtBottom(getActivity(), getResources().getString(R.string.wb_login_success));
            onLoginSuccess(loginResult, UserInfo.LoginType.WB);
        }

        @Override
        public final void onError() {
            ToastUtil.showAtBottom(getActivity(), "微博登陆失败");
            onLoginFailed();
        }
    }
}
