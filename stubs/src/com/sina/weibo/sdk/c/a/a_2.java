// Stand-in for the Weibo SDK (com.sina.weibo.sdk): an error body as the Weibo server sends it
// ({error, error_code, request}); a(json) parses it (null for empty or malformed text or one without
// error_code).
package com.sina.weibo.sdk.c.a;

public class a_2 {
    public static a_2 a(String json) {
        // The returned object carries none of the parsed fields, unlike the Weibo SDK's error
        // parser, which fills error, error_code and request.
        return Json.parse(json, "error_code") == null ? null : new a_2();
    }
}
