// Stand-in for the Weibo SDK (com.sina.weibo.sdk): a user profile as the Weibo server sends it
// ({id, screen_name, gender, ...}); a(json) parses it (null for empty or malformed text or one without
// id).
package com.sina.weibo.sdk.c.a;

import com.alibaba.fastjson.JSONObject;

public class e {
    public static e a(String json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            JSONObject obj = JSONObject.parseObject(json);
            if (obj == null || !obj.containsKey("id")) {
                return null;
            }
            return new e();
        } catch (RuntimeException ex) {
            return null;
        }
    }
}
