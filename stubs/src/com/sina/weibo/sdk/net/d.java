// Stand-in for the Weibo SDK (com.sina.weibo.sdk): the listener of a Weibo API call - a(String) with
// the JSON text of the answer, a(c) with the error.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.b.c;

public interface d {
    void a(String response);

    void a(c error);
}
