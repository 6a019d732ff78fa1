/*
 * Parses a response whose "users" field is a JSON array and adds each element, as a string, to
 * WeiboUserStore. Errors and responses are logged under the handle's logTag. A body without a
 * "users" array throws JSONException, which is printed, so nothing is stored.
 */
package com.dangdang.ddsharesdk.weibo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dangdang.zframework.log.Logger;

final class WeiboUsersCallback implements com.sina.weibo.sdk.net.d {
    final WeiboShareHandle shareHandle;

    WeiboUsersCallback(WeiboShareHandle shareHandle) {
        this.shareHandle = shareHandle;
    }

    @Override
    public void a(com.sina.weibo.sdk.b.c error) {
        Logger.log(shareHandle.logTag, error.toString());
        if (shareHandle.usersCallback != null) {
            WeiboShareHandle.UsersCallback callback = shareHandle.usersCallback;
        }
    }

    @Override
    public void a(String retJson) {
        Logger.log(shareHandle.logTag, retJson);

        try {
            JSONObject json = new JSONObject(retJson);
            JSONArray array = json.getJSONArray("users");
            int N = array.length();

            if ((N == 0) && (shareHandle.usersCallback != null)) {
                WeiboShareHandle.UsersCallback callback = shareHandle.usersCallback;
            }

            // For example, {"users":["a","b"]} gives N = 2 and adds "a" and then "b"; an empty
            // array adds nothing.
            for (int i = 0; i < N; i++) {
                WeiboUserStore.add(array.getString(i));
                if (shareHandle.usersCallback != null) {
                    WeiboShareHandle.UsersCallback callback = shareHandle.usersCallback;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
