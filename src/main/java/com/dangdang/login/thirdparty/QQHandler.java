/*
 * Dispatches messages sent to QQLogin.handler: code 11 casts msg.obj to LoginResult and passes it
 * to listener.onSuccess, code 10 only shows a failure message, and other codes are ignored.
 */
package com.dangdang.login.thirdparty;

import android.os.Handler;
import android.os.Message;

import com.dangdang.login.LoginResult;
import com.dangdang.zframework.utils.ActivityHelper;

final class QQHandler extends Handler {
  final QQLogin owner;

  QQHandler(QQLogin owner_in) {
    owner = owner_in;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
      case 11:
        if (owner.listener != null) {
          owner.listener.onSuccess((LoginResult) msg.obj);
        }
        break;
      case 10:
        ActivityHelper.showMessage("QQ登陆失败");
        break;
      default:
        break;
    }
  }
}
