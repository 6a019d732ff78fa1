// Stand-in for the Weibo SDK (com.sina.weibo.sdk): an error body as the Weibo server sends it
// ({error, error_code, request}); a(json) parses it (null for empty or malformed text or one without
// error_code).
package com.sina.weibo.sdk.c.a;

import com.alibaba.fastjson.JSONObject;

public class a_2 {
    public static a_2 a(String json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            JSONObject obj = JSONObject.parseObject(json);
            if (obj == null || !obj.containsKey("error_code")) {
                return null;
            }
            return new a_2();
        } catch (RuntimeException ex) {
            return null;
        }
    }
}
