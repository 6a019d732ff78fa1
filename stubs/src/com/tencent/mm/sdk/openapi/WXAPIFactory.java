// Stand-in for the WeChat SDK (com.tencent.mm.sdk): makes the IWXAPI. No WeChat app exists here, so
// the IWXAPI answers as the WeChat app would: sendReq starts the app's <package>.wxapi.WXEntryActivity
// with an Intent carrying the answer (a SendAuth.Resp with a fresh code for a sign-in, a BaseResp for a
// share), and handleIntent reads that Intent back and hands the answer to the handler. The static
// fields let a test choose whether WeChat is installed and which errCode it answers with, and show the
// last request sent.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.UUID;

public final class WXAPIFactory {
    /** Whether the WeChat app is on the device. */
    public static volatile boolean installed = true;
    /** API level the installed WeChat app supports (0x21020001 and above can share to the timeline). */
    public static volatile int supportApi = 0x21020001;
    /** errCode of the answer to the next requests (BaseResp.ErrCode.*). */
    public static volatile int answerErrCode = BaseResp.ErrCode.ERR_OK;
    /** The last request the WeChat app accepted. */
    public static volatile BaseReq lastRequest;

    private static final String EXTRA_RESP = "wxstub_resp";
    private static final String EXTRA_ERR = "wxstub_errcode";
    private static final String EXTRA_CODE = "wxstub_code";
    private static final String RESP_AUTH = "auth";
    private static final String RESP_BASE = "base";

    private WXAPIFactory() {
    }

    /**
     * checkSignature is ignored here, whereas in the WeChat SDK passing true makes the API verify
     * the signature of the installed WeChat app.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context, appId);
    }

    private static final class Api implements IWXAPI {
        private final Context context;
        private String appId;
        private boolean registered;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String id) {
            if (id == null || id.length() == 0) {
                return false;
            }
            appId = id;
            registered = true;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return installed;
        }

        @Override
        public int getWXAppSupportAPI() {
            return installed ? supportApi : 0;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!installed || !registered || context == null || req == null || !req.checkArgs()) {
                return false;
            }
            lastRequest = req;
            int errCode = answerErrCode;
            String pkg = context.getPackageName();
            Intent answer = new Intent();
            answer.setClassName(pkg, pkg + ".wxapi.WXEntryActivity");
            answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            answer.putExtra(EXTRA_ERR, errCode);
            if (req instanceof SendAuth.Req) {
                answer.putExtra(EXTRA_RESP, RESP_AUTH);
                if (errCode == BaseResp.ErrCode.ERR_OK) {
                    answer.putExtra(EXTRA_CODE, UUID.randomUUID().toString().replace("-", ""));
                }
            } else {
                answer.putExtra(EXTRA_RESP, RESP_BASE);
            }
            try {
                context.startActivity(answer);
            } catch (ActivityNotFoundException e) {
                return false;
            }
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null) {
                return false;
            }
            String type = intent.getStringExtra(EXTRA_RESP);
            if (type == null) {
                return false;
            }
            BaseResp resp;
            if (RESP_AUTH.equals(type)) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra(EXTRA_CODE);
                resp = auth;
            } else {
                resp = new BaseResp();
            }
            resp.errCode = intent.getIntExtra(EXTRA_ERR, BaseResp.ErrCode.ERR_SENT_FAILED);
            handler.onResp(resp);
            return true;
        }
    }
}
