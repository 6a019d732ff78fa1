// Stand-in for the Weibo SDK (com.sina.weibo.sdk): what the Weibo API stand-ins (c.b, c.c, c.d) share.
// No Weibo server exists here, so each call answers its listener as the server would, on the main
// thread: the JSON text of the result, or an error whose message is the JSON error body. A call with a
// missing or expired token fails as on Weibo.
package com.sina.weibo.sdk.c;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.sina.weibo.sdk.a.b;
import com.sina.weibo.sdk.net.d;

abstract class OpenApi {
    final Context context;
    final String appKey;
    final b token;

    OpenApi(Context context, String appKey, b token) {
        this.context = context;
        this.appKey = appKey;
        this.token = token;
    }

    /** The error body when the token can't be used, else null. */
    final String tokenError(String request) {
        if (token == null || token.c() == null || token.c().length() == 0) {
            return error("invalid_access_token", 21332, request);
        }
        if (!token.a()) {
            return error("expired_token", 21327, request);
        }
        return null;
    }

    static String error(String error, int code, String request) {
        JSONObject json = new JSONObject(true);
        json.put("error", error);
        json.put("error_code", code);
        json.put("request", request);
        return json.toJSONString();
    }

    /** Answers the listener on the main thread: the error when errorBody is set, else the result. */
    static void answer(final d listener, final String errorBody, final String result) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (errorBody != null) {
                    listener.a(new com.sina.weibo.sdk.b.c(errorBody));
                } else {
                    listener.a(result);
                }
            }
        });
    }
}
