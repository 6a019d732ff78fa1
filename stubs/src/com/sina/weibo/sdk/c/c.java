// Stand-in for the Weibo SDK (com.sina.weibo.sdk): posting a status - text only (a(text, listener)) or
// with a picture (a(text, bitmap, listener)). Answers with the new status's JSON
// ({created_at, id, idstr, text, ...}) as the Weibo server would; an empty text, a missing picture or an
// unusable token fail with the server's error body.
package com.sina.weibo.sdk.c;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.sina.weibo.sdk.a.b;
import com.sina.weibo.sdk.net.d;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public class c extends OpenApi {
    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis());

    public c(Context context, String appKey, b token) {
        super(context, appKey, token);
    }

    public void a(String text, d listener) {
        String err = tokenError("/2/statuses/update.json");
        if (err == null && (text == null || text.length() == 0)) {
            err = error("content is null!", 20008, "/2/statuses/update.json");
        }
        answer(listener, err, err == null ? status(text, null) : null);
    }

    public void a(String text, Bitmap bitmap, d listener) {
        String err = tokenError("/2/statuses/upload.json");
        if (err == null && bitmap == null) {
            err = error("pic is null!", 20006, "/2/statuses/upload.json");
        } else if (err == null && (text == null || text.length() == 0)) {
            err = error("content is null!", 20008, "/2/statuses/upload.json");
        }
        answer(listener, err, err == null ? status(text, bitmap) : null);
    }

    private String status(String text, Bitmap bitmap) {
        long id = NEXT_ID.incrementAndGet();
        JSONObject json = new JSONObject(true);
        json.put("created_at", new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date()));
        json.put("id", id);
        json.put("idstr", String.valueOf(id));
        json.put("text", text);
        // The picture is not uploaded anywhere and enters the answer only as pic_width and
        // pic_height; Weibo's answer to an upload gives picture URLs such as original_pic instead.
        if (bitmap != null) {
            json.put("pic_width", bitmap.getWidth());
            json.put("pic_height", bitmap.getHeight());
        }
        // The author object holds only idstr, taken from the token's uid, while Weibo's answer
        // carries the full user profile.
        JSONObject user = new JSONObject(true);
        user.put("idstr", token.b());
        json.put("user", user);
        return json.toJSONString();
    }
}
