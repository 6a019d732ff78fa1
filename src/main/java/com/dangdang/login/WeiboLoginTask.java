/*
 * Weibo sign-in task: WeiboAuthListener calls deliverResult with the result it built from the
 * profile reply, and this wraps it in a ThirdPartyLoginRequest sent through the activity, with the
 * reply going to the inherited handler.
 */
package com.dangdang.login;

import com.dangdang.login.request.ThirdPartyLoginRequest;
import com.dangdang.login.thirdparty.WeiboLogin;
import com.dangdang.zframework.BaseActivity;

public final class WeiboLoginTask extends WeiboLogin {
  public WeiboLoginTask(BaseActivity activity, String appId, String apiUrl, DdProductType type) {
    super(activity, appId, apiUrl, type);
  }

  @Override
  protected final void deliverResult(LoginResult result) {
    // Sends the login result tagged "5" with the device UUID and false as the flag after apiUrl.
    // The server-profile flag follows isCancelled().
    String uuid = deviceInfo.getUuid();
    ThirdPartyLoginRequest request = new ThirdPartyLoginRequest(handler, "5", uuid, appId, result, apiUrl, false, productType);
    request.setUseServerProfile(isCancelled());
    activity.sendRequest(request);
  }
}
