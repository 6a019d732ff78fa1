// Stand-in for the Weibo SDK (com.sina.weibo.sdk): a user profile as the Weibo server sends it
// ({id, screen_name, gender, ...}); a(json) parses it (null for empty or malformed text or one without
// id).
package com.sina.weibo.sdk.c.a;

public class e {
    public static e a(String json) {
        // The returned user carries none of the parsed fields, unlike the Weibo SDK's parser,
        // which fills id, screen_name and the rest.
        return Json.parse(json, "id") == null ? null : new e();
    }
}
