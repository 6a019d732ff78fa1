// Stand-in for the QQ SDK (com.tencent.connect): sharing to a QQ friend. No QQ app exists here, so the
// share answers its listener as the QQ app would, on the main thread: {ret: 0} when the params carry a
// targetUrl, an error otherwise; tauth.c.answer can make it cancel or fail.
package com.tencent.connect.c;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.b.QQToken;
import com.tencent.tauth.b;
import com.tencent.tauth.c;

public class a_2 {
    private final QQToken token;

    public a_2(Context context, QQToken token) {
        this.token = token;
    }

    public void a(Activity activity, Bundle params, final b listener) {
        // The activity and token go unused, while the QQ SDK starts the QQ app from the activity.
        c.share(params, listener);
    }
}
