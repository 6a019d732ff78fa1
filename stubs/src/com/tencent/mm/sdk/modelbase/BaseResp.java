// Stand-in for the WeChat SDK (com.tencent.mm.sdk): the answer the WeChat app returns for a request,
// handed to IWXAPIEventHandler.onResp; errCode tells how the request ended.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    /**
     * Lacks the WeChat SDK's ERR_COMM (-1) and ERR_UNSUPPORT (-5).
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
}
