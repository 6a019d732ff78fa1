/*
 * Ends a Weibo session: the constructor reads the saved token, and logout sends it with the app
 * key through com.sina.weibo.sdk.c.b, with LogoutCallback handling the reply. When the reply's
 * "result" is true, the callback wipes the "com_weibo_sdk_android" preferences that
 * WeiboTokenStore reads and then drops the held token.
 */
package com.dangdang.ddsharesdk.weibo;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dangdang.ddsharesdk.ShareConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Title: 退出登陆
 * 
 */
public final class WeiboLogoutHelper {

    private LogoutCallback callback = new LogoutCallback();

    private Context context;

    private com.sina.weibo.sdk.a.b token;

    public WeiboLogoutHelper(Context context) {
        this.context = context;
        token = WeiboTokenStore.readSavedToken(context);
    }

    public void logout() {
        new com.sina.weibo.sdk.c.b(context, ShareConfig.getWeiboAppKey(), token).a(callback);
    }

    private final class LogoutCallback implements com.sina.weibo.sdk.net.d {
        @Override
        public void a(String response) {
            // An empty reply, a missing "result" key (JSONException, printed) or any other value
            // leaves the saved preferences in place.
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject json = new JSONObject(response);
                    String value = json.getString("result");

                    // equalsIgnoreCase accepts "true" or "TRUE"; "false" or "1" clears nothing.
                    if ("true".equalsIgnoreCase(value)) {
                        Context context = WeiboLogoutHelper.this.context;

                        if (context != null) {
                            SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android",
                                    Context.MODE_APPEND);
                            SharedPreferences.Editor editor = pref.edit();

                            // clear removes every key in this preferences file, not only the token
                            // keys, and commit writes before returning.
                            editor.clear();
                            editor.commit();
                        }

                        WeiboLogoutHelper.this.token = null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Errors are ignored, so a failed logout keeps the saved preferences.
         */
        @Override
        public void a(com.sina.weibo.sdk.b.c error) {
        }
    }
}
