// Stand-in for the QQ SDK (com.tencent.tauth): the app's entry to QQ - sign-in, the session it keeps
// (token, expiry, openid) and sharing to QZone. No QQ app exists here, so the calls answer their
// listener as the QQ app would, on the main thread: sign-in with {access_token, expires_in, openid} of
// the signed-in QQ user, a share with {ret: 0}. The static switch `answer` lets a test make them
// cancel or fail instead.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.b.QQToken;
import com.tencent.connect.b.i;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.UUID;

public final class c {
    public static final int ANSWER_COMPLETE = 0;
    public static final int ANSWER_CANCEL = 1;
    public static final int ANSWER_ERROR = 2;
    /** How the QQ app answers the next calls (ANSWER_*). */
    public static volatile int answer = ANSWER_COMPLETE;
    /** The QQ user signed in on this device (the same one each time). */
    public static volatile String userOpenId = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US);
    /** Seconds a granted token lasts. */
    public static volatile String expiresIn = "7776000";

    private final QQToken token;

    private c(String appId, Context context) {
        token = i.a(appId, context).a();
    }

    public static c a(String appId, Context context) {
        return new c(appId, context);
    }

    /** Whether the session holds a token and openid that have not expired. */
    public boolean b() {
        return token.isSessionValid();
    }

    /** Signs in: answers with the token and openid of the QQ user. */
    public void a(Activity activity, String scope, final b listener) {
        // The activity and scope are ignored, so every sign-in gets the same kind of answer,
        // whereas the QQ SDK asks for the permissions listed in scope through the QQ app or a
        // login page.
        reply(listener, true, new Result() {
            @Override
            public JSONObject get() throws JSONException {
                JSONObject json = new JSONObject();
                json.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US));
                json.put("expires_in", expiresIn);
                json.put("openid", userOpenId);
                return json;
            }
        });
    }

    public QQToken e() {
        return token;
    }

    public void a(String accessToken, String expiresInSeconds) {
        token.setAccessToken(accessToken, expiresInSeconds);
    }

    public void a(String openId) {
        token.setOpenId(openId);
    }

    public String d() {
        return token.getOpenId();
    }

    public String c() {
        return token.getAccessToken();
    }

    /** Signs out: forgets the session. */
    public void a() {
        token.clear();
    }

    /** Shares to QZone: needs a targetUrl. */
    public void a(Activity activity, Bundle params, final b listener) {
        // The activity goes unused, while the QQ SDK opens the QQ app from it to share.
        share(params, listener);
    }

    /** Answers a share as the QQ app would: {ret: 0} when the params carry a targetUrl, an error otherwise. */
    public static void share(Bundle params, b listener) {
        boolean valid = params != null && params.getString("targetUrl") != null
                && params.getString("targetUrl").length() > 0;
        reply(listener, valid, new Result() {
            @Override
            public JSONObject get() throws JSONException {
                return new JSONObject().put("ret", 0);
            }
        });
    }

    /** The answer of a call that completes, made when the listener gets it. */
    public interface Result {
        JSONObject get() throws JSONException;
    }

    /**
     * Answers the listener on the main thread as `answer` says at the time of the call: cancelled,
     * failed (also when the call is not valid), or complete with the result (failed if it can't be made).
     */
    public static void reply(final b listener, final boolean valid, final Result result) {
        final int mode = answer;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mode == ANSWER_CANCEL) {
                    listener.a();
                } else if (mode == ANSWER_ERROR || !valid) {
                    listener.a(new d());
                } else {
                    try {
                        listener.a(result.get());
                    } catch (JSONException e) {
                        listener.a(new d());
                    }
                }
            }
        });
    }
}
