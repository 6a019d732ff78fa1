package com.dangdang.lightreading.fragment;

import com.dangdang.lightreading.DDLightReadingApp;
import com.dangdang.lightreading.R;
import com.dangdang.lightreading.common.ToastUtil;
import com.dangdang.login.LoginPresenter.StateListener;
import com.dangdang.zframework.BaseApplication;

/**
 * 个人信息-注销回调
 */
final class PersonInfoLogoutCallback implements StateListener {
    final PersonInfoFragment fragment;
    PersonInfoLogoutCallback(PersonInfoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Local logout and clearing the stored token to the empty string happen at start, before the
     * remote call ends.
     */
    @Override
    public final void onStart() {
        fragment.logoutLocally();
        // 清除Token
        DDLightReadingApp app = (DDLightReadingApp) BaseApplication.getInstance();
        app.updateToken("");
    }

    /**
     * Only shows the dd_logout_error text. Local state was already cleared in onStart.
     */
    @Override
    public final void onComplete() {
        ToastUtil.showAtBottom(fragment.getActivity(), fragment.getResources().getString(R.string.dd_logout_error));
    }
}
