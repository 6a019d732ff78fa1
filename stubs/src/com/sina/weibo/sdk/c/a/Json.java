// Stand-in for the Weibo SDK (com.sina.weibo.sdk): what the parsers of this package (a_2, c, d, e)
// share - reading the JSON object of a Weibo server answer.
package com.sina.weibo.sdk.c.a;

import com.alibaba.fastjson.JSONObject;

final class Json {
    private Json() {
    }

    /** The JSON object in the text; null for empty or malformed text, or one without key (when key is set). */
    static JSONObject parse(String json, String key) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            JSONObject obj = JSONObject.parseObject(json);
            if (obj == null || (key != null && !obj.containsKey(key))) {
                return null;
            }
            return obj;
        } catch (RuntimeException ex) {
            return null;
        }
    }
}
