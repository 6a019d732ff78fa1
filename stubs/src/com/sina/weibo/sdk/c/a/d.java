// Stand-in for the Weibo SDK (com.sina.weibo.sdk): a list of statuses as the Weibo server sends it
// ({"statuses": [...], "total_number": n}); a(json) parses it (null for empty or malformed text), e is
// total_number.
package com.sina.weibo.sdk.c.a;

import com.alibaba.fastjson.JSONObject;

public class d {
    public int e;

    public static d a(String json) {
        JSONObject obj = Json.parse(json, null);
        if (obj == null) {
            return null;
        }
        try {
            d list = new d();
            // Only total_number is kept; the statuses in the answer are not parsed into the list,
            // as the Weibo SDK does.
            list.e = obj.getIntValue("total_number");
            return list;
        } catch (RuntimeException ex) {
            return null;
        }
    }
}
