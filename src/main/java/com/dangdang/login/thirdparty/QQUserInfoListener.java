/*
 * QQLogin.fetchUserInfo hands this listener to the a_2 client, and a(Object) turns the JSON it
 * receives into a LoginResult. openId and token come from QQLogin.tencent, while nickname, gender
 * and head image come from the JSON. The other two callbacks forward to listener.onError and
 * onCancel when a listener is set.
 */
package com.dangdang.login.thirdparty;

import org.json.JSONException;
import org.json.JSONObject;

import com.dangdang.login.LoginResult;

final class QQUserInfoListener implements com.tencent.tauth.b {
  final QQLogin owner;

  QQUserInfoListener(QQLogin owner_in) {
    owner = owner_in;
  }

  @Override
  public final void a(com.tencent.tauth.d e) {
    if (owner.listener != null) {
      owner.listener.onError();
    }
  }

  @Override
  public final void a(Object response) {
    JSONObject json = (JSONObject) response;
    LoginResult result = new LoginResult();
    result.openId = QQLogin.tencent.d();
    QQLogin.tencent.e();
    result.token = QQLogin.tencent.c();
    try {
      result.nickName = json.getString("nickname");
      String sex = json.getString("gender");
      // "男" maps to 1 and "女" to 2; any other text leaves gender unset.
      if (sex.equals("男")) {
        result.gender = 1;
      } else if (sex.equals("女")) {
        result.gender = 2;
      }
      result.city = "";
      result.headImg = json.getString("figureurl_qq_2");
    } catch (JSONException e) {
      e.printStackTrace();
      // A missing field drops the whole result and reports the error.
      if (owner.listener != null) {
        owner.listener.onError();
      }
      return;
    }

    // login(QQLoginCallback) always sets authorizing, so results started there go to the
    // subclass.
    if (owner.authorizing) {
      owner.deliverResult(result);
    } else {
      if (owner.listener != null) {
        owner.listener.onSuccess(result);
      }
    }
  }

  @Override
  public final void a() {
    if (owner.listener != null) {
      owner.listener.onCancel();
    }
  }
}
