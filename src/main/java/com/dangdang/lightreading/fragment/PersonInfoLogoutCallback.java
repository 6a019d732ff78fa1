package com.dangdang.lightreading.fragment;

import android.view.ViewGroup;

import com.dangdang.lightreading.DDLightReadingApp;
import com.dangdang.lightreading.R;
import com.dangdang.lightreading.common.ToastUtil;
import com.dangdang.login.LoginPresenter.LogoutListener;
import com.dangdang.zframework.BaseApplication;

/**
 * 个人信息-注销回调
 */
final class PersonInfoLogoutCallback implements LogoutListener {
    final PersonInfoFragment fragment;
    PersonInfoLogoutCallback(PersonInfoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The server signed the user out: local logout, the stored token cleared to the empty string,
     * then the loading hidden and the screen finished.
     */
    @Override
    public final void onLoggedOut() {
        fragment.logoutLocally();
        // 清除Token
        DDLightReadingApp app = (DDLightReadingApp) BaseApplication.getInstance();
        app.updateToken("");
        fragment.hideLoading((ViewGroup) fragment.getActivity().getWindow().getDecorView());
        fragment.getActivity().finish();
    }

    /**
     * The logout failed: shows the dd_logout_error text, leaves the user signed in, then hides the
     * loading and finishes the screen.
     */
    @Override
    public final void onLogoutFailed() {
        ToastUtil.showAtBottom(fragment.getActivity(), fragment.getResources().getString(R.string.dd_logout_error));
        fragment.hideLoading((ViewGroup) fragment.getActivity().getWindow().getDecorView());
        fragment.getActivity().finish();
    }
}
