// Stand-in for the Weibo SDK (com.sina.weibo.sdk): the access token - uid, token text and expiry time
// (epoch milliseconds); a(Bundle) reads a sign-in answer, whose expires_in is in seconds from now.
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public class b {
    private String uid = "";
    private String token = "";
    private long expiresAt;

    public b() {
    }

    public static b a(Bundle values) {
        if (values == null) {
            return null;
        }
        b t = new b();
        t.a(values.getString("uid"));
        t.b(values.getString("access_token"));
        String expiresIn = values.getString("expires_in");
        if (expiresIn != null && expiresIn.length() > 0 && !"0".equals(expiresIn)) {
            try {
                t.a(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L);
            } catch (NumberFormatException e) {
                t.a(0L);
            }
        }
        return t;
    }

    /** Whether the token is set and has not expired. */
    public boolean a() {
        return token != null && token.length() > 0 && expiresAt != 0L && System.currentTimeMillis() < expiresAt;
    }

    public String b() {
        return uid;
    }

    public String c() {
        return token;
    }

    public long d() {
        return expiresAt;
    }

    public void a(String uid) {
        this.uid = uid;
    }

    public void b(String token) {
        this.token = token;
    }

    public void a(long expiresAt) {
        this.expiresAt = expiresAt;
    }
}
