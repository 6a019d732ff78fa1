// Stand-in for the Weibo SDK (com.sina.weibo.sdk): the sign-in listener - a(Bundle) with the granted
// token (uid, access_token, expires_in), a() cancelled by the user, a(c) error.
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public interface c {
    void a(Bundle values);

    void a();

    void a(com.sina.weibo.sdk.b.c error);
}
