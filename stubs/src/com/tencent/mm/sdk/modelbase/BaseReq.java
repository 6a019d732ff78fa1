// Stand-in for the WeChat SDK (com.tencent.mm.sdk): the base of every request the app sends to the
// WeChat app through IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    /** Set by the caller to match the answer to its request. */
    public String transaction;

    /** True when the request carries what the WeChat app needs to act on it. */
    public abstract boolean checkArgs();
}
