// Stand-in for the Weibo SDK (com.sina.weibo.sdk): one status as the Weibo server sends it
// ({created_at, id, text, ...}); a(json) parses it (null for empty or malformed text or one without id).
package com.sina.weibo.sdk.c.a;

import com.alibaba.fastjson.JSONObject;

public class c {
    public static c a(String json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            JSONObject obj = JSONObject.parseObject(json);
            if (obj == null || !obj.containsKey("id")) {
                return null;
            }
            return new c();
        } catch (RuntimeException ex) {
            return null;
        }
    }
}
