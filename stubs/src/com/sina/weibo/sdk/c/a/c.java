// Stand-in for the Weibo SDK (com.sina.weibo.sdk): one status as the Weibo server sends it
// ({created_at, id, text, ...}); a(json) parses it (null for empty or malformed text or one without id).
package com.sina.weibo.sdk.c.a;

public class c {
    public static c a(String json) {
        // The returned status carries none of the parsed fields, unlike the Weibo SDK's parser,
        // which fills id, text, user and the rest.
        return Json.parse(json, "id") == null ? null : new c();
    }
}
