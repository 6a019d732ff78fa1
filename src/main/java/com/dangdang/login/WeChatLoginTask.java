/*
 * WeChat sign-in task: when deliverResult gets a LoginResult, it wraps it in a
 * ThirdPartyLoginRequest whose reply goes to the inherited handler and sends it through the
 * activity. The constructor only forwards to WeChatLogin.
 */
package com.dangdang.login;

import com.dangdang.login.request.ThirdPartyLoginRequest;
import com.dangdang.login.thirdparty.WeChatLogin;
import com.dangdang.zframework.BaseActivity;

public final class WeChatLoginTask extends WeChatLogin {
  public WeChatLoginTask(BaseActivity activity, String appId, String apiUrl, DdProductType type) {
    super(activity, appId, apiUrl, type);
  }

  @Override
  protected final void deliverResult(LoginResult result) {
    // Sends the login result tagged "200" with the device UUID. Unlike the other two tasks, it
    // passes true after apiUrl. The server-profile flag follows isCancelled().
    String uuid = deviceInfo.getUuid();
    ThirdPartyLoginRequest request = new ThirdPartyLoginRequest(handler, "200", uuid, appId, result, apiUrl, true, productType);
    request.setUseServerProfile(isCancelled());
    activity.sendRequest(request);
  }
}
