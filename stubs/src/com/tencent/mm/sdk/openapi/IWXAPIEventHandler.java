// Stand-in for the WeChat SDK (com.tencent.mm.sdk): receives what the WeChat app sends back to the
// app's WXEntryActivity, read out of the Intent by IWXAPI.handleIntent.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
