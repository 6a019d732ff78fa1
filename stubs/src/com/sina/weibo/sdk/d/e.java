// Stand-in for the Weibo SDK (com.sina.weibo.sdk): its logger, written to android.util.Log
// (a debug, b info, c error).
package com.sina.weibo.sdk.d;

import android.util.Log;

public final class e {
    private e() {
    }

    public static void a(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void b(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void c(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
