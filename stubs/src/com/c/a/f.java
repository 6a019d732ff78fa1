// Stand-in for the analytics SDK (com.c.a.f): records what the app reports - debug mode, page resume
// and pause, events with or without parameters - in the in-memory list `events` instead of sending it
// anywhere. Entries: "resume <screen>", "pause <screen> <ms shown>", "event <id>", "event <id> <params>".
package com.c.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class f {
    /** What the app reported, oldest first. */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    /** Last debug mode set by the app. */
    public static volatile boolean debugMode;

    private static volatile String resumedScreen;
    private static volatile long resumedAt;

    private f() {
    }

    /** Sets debug mode. */
    public static void a(boolean debug) {
        debugMode = debug;
    }

    /** A screen was resumed. */
    public static void b(Context context) {
        resumedScreen = screen(context);
        resumedAt = System.currentTimeMillis();
        events.add("resume " + resumedScreen);
    }

    /** A screen was paused; a pause of the resumed screen records how long it was shown. */
    public static void a(Context context) {
        String screen = screen(context);
        if (screen.equals(resumedScreen)) {
            events.add("pause " + screen + " " + (System.currentTimeMillis() - resumedAt));
            resumedScreen = null;
        } else {
            events.add("pause " + screen);
        }
    }

    /** An event. */
    public static void a(Context context, String eventId) {
        events.add("event " + eventId);
    }

    /** An event with parameters (recorded sorted by key). */
    public static void a(Context context, String eventId, Map<String, String> params) {
        events.add("event " + eventId + " " + (params == null ? "{}" : new TreeMap<String, String>(params)));
    }

    private static String screen(Context context) {
        return context == null ? "null" : context.getClass().getSimpleName();
    }
}
