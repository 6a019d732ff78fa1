/*
 * Implements the three callbacks of com.tencent.tauth.b for a QQLogin owner. On a non-empty JSON
 * result it copies access_token, expires_in and openid into the static QQLogin.tencent and then
 * calls owner.fetchUserInfo(). On a null or empty result it shows a failure message and stops
 * there. The other two callbacks forward to owner.listener.onError and onCancel, but only when a
 * listener is set.
 */
package com.dangdang.login.thirdparty;

import android.os.SystemClock;
import android.text.TextUtils;

import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.utils.ActivityHelper;

import org.json.JSONObject;

/**
 * Receives the outcome of the QQ authorization started in QQLogin.login and moves on to
 * fetching user info.
 */
final class QQAuthListener implements com.tencent.tauth.b {
  final QQLogin owner;

  QQAuthListener(QQLogin owner_in) {
    owner = owner_in;
  }

  @Override
  public final void a(Object values) {
    if (values == null) {
      ActivityHelper.showMessage("登陆QQ失败，返回为空");
      return;
    }

    JSONObject jsonResponse = (JSONObject) values;
    // An object with no keys is treated like null: a message is shown and fetchUserInfo is not
    // called.
    if (jsonResponse != null && jsonResponse.length() == 0) {
      // 登录失败
      ActivityHelper.showMessage("登陆QQ失败，返回为空");
      return;
    } else {
      Logger.info("SDKQQAgentPref",
          "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
      // 将授权返回的 token、有效期和 openid 写回 QQ SDK 实例
      try {
        String token = jsonResponse.getString("access_token");
        String expiresIn = jsonResponse.getString("expires_in");
        String openId = jsonResponse.getString("openid");
        // The values are written only when all three are non-empty, yet fetchUserInfo still runs
        // when they are not.
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expiresIn)
            && !TextUtils.isEmpty(openId)) {
          QQLogin.tencent.a(token, expiresIn);
          QQLogin.tencent.a(openId);
        }
      } catch (Exception e) {
        // 字段缺失时忽略，继续获取用户信息
      }
      owner.fetchUserInfo();
    }
  }

  @Override
  public final void a(com.tencent.tauth.d uiError) {
    if (owner.listener != null) {
      owner.listener.onError();
    }
  }

  @Override
  public final void a() {
    if (owner.listener != null) {
      owner.listener.onCancel();
    }
  }
}
