/*
 * Reads the Weibo token from the "com_weibo_sdk_android" preferences that
 * WeiboShareHandle.saveToken writes, using "" and 0 for keys never saved; a null context gives
 * null instead of a token.
 */
package com.dangdang.ddsharesdk.weibo;

import android.content.Context;
import android.content.SharedPreferences;

public final class WeiboTokenStore {
    public static com.sina.weibo.sdk.a.b readSavedToken(Context context) {
        if (context == null) {
            return null;
        } else {
            com.sina.weibo.sdk.a.b token = new com.sina.weibo.sdk.a.b();
            SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);

            token.a(pref.getString("uid", ""));
            token.b(pref.getString("access_token", ""));
            token.a(pref.getLong("expires_in", 0L));
            return token;
        }
    }
}
