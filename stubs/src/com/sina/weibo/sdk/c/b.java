// Stand-in for the Weibo SDK (com.sina.weibo.sdk): signing out - revokes the token. Answers
// {"result":"true"} as the Weibo server would, or its error body for an unusable token.
package com.sina.weibo.sdk.c;

import android.content.Context;

import com.sina.weibo.sdk.net.d;

public class b extends OpenApi {
    public b(Context context, String appKey, com.sina.weibo.sdk.a.b token) {
        super(context, appKey, token);
    }

    public void a(d listener) {
        String err = tokenError("/oauth2/revokeoauth2");
        answer(listener, err, err == null ? "{\"result\":\"true\"}" : null);
    }
}
