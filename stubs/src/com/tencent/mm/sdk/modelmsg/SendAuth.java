// Stand-in for the WeChat SDK (com.tencent.mm.sdk): the sign-in request (scope, state) and its answer,
// which carries the authorization code when the user agreed.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {
    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public boolean checkArgs() {
            // Checks only that scope is set; the WeChat SDK also rejects a scope or state longer
            // than 1024 characters.
            return scope != null && scope.length() > 0;
        }
    }

    public static class Resp extends BaseResp {
        public String code;
    }
}
