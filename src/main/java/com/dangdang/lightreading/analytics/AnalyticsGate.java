/*
 * Wraps calls to f behind one static blocked flag. Each lifecycle and event method passes its
 * arguments on to f only while blocked is false, and reset clears the flag.
 */
package com.dangdang.lightreading.analytics;

import android.content.Context;

import com.c.a.f;

import java.util.Map;

public final class AnalyticsGate {
    private static boolean blocked = false;

    /**
     * 允许统计
     */
    public static void reset() {
        blocked = false;
    }

    public static void setDebugMode(boolean enable) {
        if (blocked) {
            // While blocked, the debug flag is not skipped but forced to false, whatever the
            // caller passed.
            f.a(false);
        } else {
            f.a(enable);
        }
    }

    public static void onResume(Context context) {
        if (!blocked) {
            f.b(context);
        }
    }

    public static void onPause(Context context) {
        if (!blocked) {
            f.a(context);
        }
    }

    public static void onEvent(Context context, String event) {
        if (!blocked) {
            f.a(context, event);
        }
    }

    public static void onEventWithParams(Context context, String event, Map<String, String> params) {
        if (!blocked) {
            f.a(context, event, params);
        }
    }
}
