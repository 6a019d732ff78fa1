/*
 * Handles the WeChat SDK responses that are delivered to this activity. onCreate creates and
 * registers the API object with the configured app id, then hands the launching intent to
 * handleIntent, which calls back into onResp. onNewIntent does the same for later intents. A
 * successful authorization is sent as an in-package broadcast carrying the code. Other successes,
 * send failures and cancellations go to the ShareManager singleton, and a denied authorization
 * shows a toast.
 */
package com.dangdang.lightreading.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.dangdang.ddsharesdk.ShareConfig;
import com.dangdang.ddsharesdk.ShareManager;
import com.dangdang.lightreading.activity.LightReadingBaseActivity;
import com.dangdang.lightreading.common.ToastUtil;
import com.dangdang.zframework.log.Logger;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 通过微信api接口,获取用户授权code码以及授权失效或失败时返回处理
 *
 */
public class WXEntryActivity extends LightReadingBaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected final void initView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The api must exist before handleIntent is called, and onNewIntent reuses the same
        // instance created here.
        api = WXAPIFactory.createWXAPI(this, ShareConfig.getWeChatAppId(), true);
        api.registerApp(ShareConfig.getWeChatAppId());
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this newest intent rather
        // than the launching one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:// 成功
                if (resp instanceof SendAuth.Resp) {// 授权成功
                    String code = ((SendAuth.Resp) resp).code;
                    Logger.info("weixin success");
                    // Receivers of this action get the code under the extra "code", and setPackage
                    // limits delivery to this app's own package.
                    Intent intent = new Intent("broadcast_get_weixin_code");
                    intent.setPackage(getPackageName());
                    intent.putExtra("code", code);
                    sendBroadcast(intent);
                } else {
                    // Any successful response that is not an authorization is reported as a
                    // finished share.
                    ShareManager.getInstance().onShareComplete(resp);
                }
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED://发送失败
                ShareManager.getInstance().onShareError(new Exception("share to weixin fail"));
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED: // 授权失败
                Logger.error("WXEntryActivity", "wx error ERR_AUTH_DENIED");
                ToastUtil.showAtBottom(getApplicationContext(), "微信授权失败");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ShareManager.getInstance().onShareCancel();
                break;
            // Other error codes report nothing, but the activity still finishes below.
            default:
                break;
        }
        // Closes the activity after every response, whichever branch ran.
        finish();
    }
}
