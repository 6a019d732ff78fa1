// Stand-in for the QQ SDK (com.tencent.connect): reads the signed-in QQ user's profile. No QQ server
// exists here, so a(listener) answers on the main thread with {nickname, gender, figureurl_qq_2} of the
// QQ user (the static fields) when the session is valid, an error otherwise; tauth.c.answer can make it
// cancel or fail.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.b.QQToken;
import com.tencent.tauth.b;
import com.tencent.tauth.c;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {
    /** Profile of the QQ user. */
    public static volatile String nickname = "QQ用户";
    public static volatile String gender = "男";
    public static volatile String figureUrl = "";

    private final QQToken token;

    public a_2(Context context, QQToken token) {
        this.token = token;
    }

    public void a(final b listener) {
        c.reply(listener, token != null && token.isSessionValid(), new c.Result() {
            @Override
            public JSONObject get() throws JSONException {
                // Carries only ret, nickname, gender and figureurl_qq_2; the QQ get_user_info
                // answer also has msg, the other figureurl sizes and more.
                JSONObject json = new JSONObject();
                json.put("ret", 0);
                json.put("nickname", nickname);
                json.put("gender", gender);
                json.put("figureurl_qq_2", figureUrl);
                return json;
            }
        });
    }
}
