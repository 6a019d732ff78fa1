// Stand-in for the Weibo SDK (com.sina.weibo.sdk): signs the user in to Weibo. No Weibo app or web
// sign-in page exists here, so a(listener) answers as the sign-in page would, on the main thread: a
// Bundle {uid, access_token, expires_in (seconds)} for the Weibo user (the static fields). The static
// switch `answer` lets a test make it cancel or fail. A missing app key fails as Weibo would.
package com.sina.weibo.sdk.a.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.a.c;

import java.util.Random;
import java.util.UUID;

public class a_2 {
    public static final int ANSWER_COMPLETE = 0;
    public static final int ANSWER_CANCEL = 1;
    public static final int ANSWER_ERROR = 2;
    /** How the sign-in answers next (ANSWER_*). */
    public static volatile int answer = ANSWER_COMPLETE;
    /** The Weibo user signed in on this device (a decimal uid, the same one each time). */
    public static volatile String userId = String.valueOf(1000000000L + (long) new Random().nextInt(900000000));
    /** Seconds a granted token lasts. */
    public static volatile String expiresIn = "2592000";

    private final Activity activity;
    private final com.sina.weibo.sdk.a.a_2 authInfo;

    public a_2(Activity activity, com.sina.weibo.sdk.a.a_2 authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    /** Authorizes the app and answers the listener. */
    public void a(final c listener) {
        final int mode = answer;
        final String appKey = authInfo == null ? null : authInfo.getAppKey();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mode == ANSWER_CANCEL) {
                    listener.a();
                } else if (mode == ANSWER_ERROR) {
                    listener.a(new com.sina.weibo.sdk.b.c("{\"error\":\"access_denied\",\"error_code\":21330,"
                            + "\"request\":\"/oauth2/authorize\"}"));
                } else if (appKey == null || appKey.length() == 0) {
                    listener.a(new com.sina.weibo.sdk.b.c("{\"error\":\"invalid_client\",\"error_code\":21324,"
                            + "\"request\":\"/oauth2/authorize\"}"));
                } else {
                    Bundle values = new Bundle();
                    values.putString("uid", userId);
                    values.putString("access_token", "2.00" + UUID.randomUUID().toString().replace("-", ""));
                    values.putString("expires_in", expiresIn);
                    listener.a(values);
                }
            }
        });
    }

    /**
     * Result of the Weibo app's sign-in screen. This stand-in answers through the sign-in page path
     * and starts no activity, so there is no result to read here.
     */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
