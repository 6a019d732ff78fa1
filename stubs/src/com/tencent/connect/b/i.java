// Stand-in for the QQ SDK (com.tencent.connect): the app's QQ registration (app id) holding its session,
// a() gives the session.
package com.tencent.connect.b;

import android.content.Context;

public final class i {
    private final QQToken token;

    private i(String appId) {
        token = new QQToken(appId);
    }

    public static i a(String appId, Context context) {
        return new i(appId);
    }

    public QQToken a() {
        return token;
    }
}
