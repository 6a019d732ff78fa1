// Stand-in for the Weibo SDK (com.sina.weibo.sdk): reading a user's profile by uid (users/show).
// Answers the profile JSON ({id, idstr, screen_name, name, gender, avatar_large, ...}) of the Weibo user
// (the static fields) as the Weibo server would, or its error body for an unusable token.
package com.sina.weibo.sdk.c;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.sina.weibo.sdk.a.b;

public class d extends OpenApi {
    /** Profile of the Weibo user. */
    public static volatile String screenName = "微博用户";
    public static volatile String gender = "m";
    public static volatile String avatarLarge = "";

    public d(Context context, String appKey, b token) {
        super(context, appKey, token);
    }

    public void a(long uid, com.sina.weibo.sdk.net.d listener) {
        String err = tokenError("/2/users/show.json");
        String result = null;
        if (err == null) {
            // Only id and idstr follow the uid; every other field is the same for every uid.
            JSONObject json = new JSONObject(true);
            json.put("id", uid);
            json.put("idstr", String.valueOf(uid));
            json.put("screen_name", screenName);
            json.put("name", screenName);
            json.put("gender", gender);
            json.put("profile_image_url", avatarLarge);
            json.put("avatar_large", avatarLarge);
            result = json.toJSONString();
        }
        answer(listener, err, result);
    }
}
