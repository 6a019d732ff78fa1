// Stand-in for the Weibo SDK (com.sina.weibo.sdk): the error a Weibo call reports; for an API error its
// message is the JSON error body ({error, error_code, request}).
package com.sina.weibo.sdk.b;

public class c extends RuntimeException {
    public c() {
        super();
    }

    public c(String message) {
        super(message);
    }
}
