/*
 * Receives QQ login outcomes for the login fragment, and each outcome first shows a localized
 * toast. Success then hands the result to the fragment as a QQ login. Error calls the fragment's
 * failure handler, and cancel sends an onLoginCancel event.
 */
package com.dangdang.lightreading.fragment;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.common.ToastUtil;
import com.dangdang.lightreading.common.UserInfo;
import com.dangdang.login.LoginResult;
import com.dangdang.login.thirdparty.QQLogin;
import com.dangdang.zframework.utils.ActivityHelper;

final class QqLoginCallback implements QQLogin.QQLoginCallback {
	QqLoginCallback(LoginFragment loginFragment) {
		fragment = loginFragment;
	}

	final LoginFragment fragment;

	@Override
	public final void onSuccess(LoginResult result) {
		ToastUtil.showAtBottom(
				fragment.getActivity(),
				fragment.getResources().getString(
						R.string.qq_login_success));
		fragment.onLoginSuccess(result, UserInfo.LoginType.QQ);
	}

	@Override
	public final void onError() {
		ToastUtil.showAtBottom(
				fragment.getActivity(),
				fragment.getResources().getString(
						R.string.qq_login_fail));
		fragment.onLoginFailed();
	}

	@Override
	public final void onCancel() {
		ToastUtil.showAtBottom(
				fragment.getActivity(),
				fragment.getResources().getString(
						R.string.qq_login_cancel));
		// Cancel does not call back into the fragment; it only sends the event through
		// ActivityHelper.
		ActivityHelper.sendEvent("onLoginCancel");
	}

}
