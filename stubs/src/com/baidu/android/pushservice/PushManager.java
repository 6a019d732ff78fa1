// Stand-in for the Baidu push SDK (com.baidu.android.pushservice): starts and stops push for this app.
// No push service exists here, so it answers as the service would, by broadcasting to the app's own
// receivers (a FrontiaPushMessageReceiver declared for the actions below): startWork binds and
// broadcasts the bind result (errorCode 0, appid, userId, channelId, requestId), stopWork unbinds and
// broadcasts the unbind result. The ids are made once per install and kept. deliverMessage and
// deliverNotificationClick let a test play the service delivering a message sent to this device and
// the user tapping a push notification; bindErrorCode lets a test make the bind fail.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Random;

public final class PushManager {
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    public static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

    public static final String EXTRA_METHOD = "push_method";
    public static final String METHOD_BIND = "bind";
    public static final String METHOD_UNBIND = "unbind";
    public static final String EXTRA_ERROR_CODE = "push_error_code";
    public static final String EXTRA_APP_ID = "push_app_id";
    public static final String EXTRA_USER_ID = "push_user_id";
    public static final String EXTRA_CHANNEL_ID = "push_channel_id";
    public static final String EXTRA_REQUEST_ID = "push_request_id";
    public static final String EXTRA_MESSAGE = "push_message";
    public static final String EXTRA_TITLE = "push_title";
    public static final String EXTRA_DESCRIPTION = "push_description";
    public static final String EXTRA_CUSTOM_CONTENT = "push_custom_content";

    /** Error code of the next binds; 0 binds. */
    public static volatile int bindErrorCode = 0;

    private static final String PREFS = "baidu_push_stand_in";
    private static final Random RANDOM = new Random();

    private PushManager() {
    }

    public static void startWork(Context context, int loginType, String apiKey) {
        SharedPreferences prefs = prefs(context);
        int errorCode = bindErrorCode;
        if (errorCode == 0 && (apiKey == null || apiKey.length() == 0)) {
            errorCode = 30602;
        }
        String appId = null;
        String userId = null;
        String channelId = null;
        if (errorCode == 0) {
            // The appid is derived from the API key here rather than issued by Baidu's server: the
            // key's hashCode with the sign bit cleared, modulo 10,000,000. So the same key always
            // yields the same appid of at most seven digits.
            appId = String.valueOf((apiKey.hashCode() & 0x7fffffffL) % 10000000L);
            userId = prefs.getString("user_id", null);
            channelId = prefs.getString("channel_id", null);
            // A bind on an install that already has ids keeps them, so userId and channelId
            // survive stopWork and later binds. They are random digits made here, not ids the
            // Baidu server has issued.
            if (userId == null) {
                userId = digits(18);
                channelId = digits(19);
            }
            prefs.edit().putBoolean("enabled", true).putString("user_id", userId)
                    .putString("channel_id", channelId).putString("app_id", appId).commit();
        }
        Intent intent = intent(context, ACTION_RECEIVE);
        intent.putExtra(EXTRA_METHOD, METHOD_BIND);
        intent.putExtra(EXTRA_ERROR_CODE, errorCode);
        intent.putExtra(EXTRA_APP_ID, appId);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_CHANNEL_ID, channelId);
        intent.putExtra(EXTRA_REQUEST_ID, digits(10));
        context.sendBroadcast(intent);
    }

    /**
     * Only stores the quiet period as minutes after midnight (22:30 becomes 1350) in this stub's
     * preferences, and nothing here reads it back; the Baidu SDK applies the period to the
     * notifications it shows.
     */
    public static void setNoDisturbMode(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        prefs(context).edit().putInt("quiet_start", startHour * 60 + startMinute)
                .putInt("quiet_end", endHour * 60 + endMinute).commit();
    }

    public static void stopWork(Context context) {
        prefs(context).edit().putBoolean("enabled", false).commit();
        Intent intent = intent(context, ACTION_RECEIVE);
        intent.putExtra(EXTRA_METHOD, METHOD_UNBIND);
        intent.putExtra(EXTRA_ERROR_CODE, 0);
        intent.putExtra(EXTRA_REQUEST_ID, digits(10));
        context.sendBroadcast(intent);
    }

    public static boolean isPushEnabled(Context context) {
        return prefs(context).getBoolean("enabled", false);
    }

    /**
     * Delivers a message sent to this device (a pass-through message) to the app; only a bound app
     * gets it. Returns whether it was delivered.
     */
    public static boolean deliverMessage(Context context, String message, String customContent) {
        if (!isPushEnabled(context)) {
            return false;
        }
        Intent intent = intent(context, ACTION_MESSAGE);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_CUSTOM_CONTENT, customContent);
        context.sendBroadcast(intent);
        return true;
    }

    /** Tells the app the user tapped a push notification; only a bound app shows them. */
    public static boolean deliverNotificationClick(Context context, String title, String description,
                                                   String customContent) {
        if (!isPushEnabled(context)) {
            return false;
        }
        Intent intent = intent(context, ACTION_NOTIFICATION_CLICK);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_DESCRIPTION, description);
        intent.putExtra(EXTRA_CUSTOM_CONTENT, customContent);
        context.sendBroadcast(intent);
        return true;
    }

    private static Intent intent(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        return intent;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String digits(int n) {
        StringBuilder sb = new StringBuilder(n);
        sb.append((char) ('1' + RANDOM.nextInt(9)));
        while (sb.length() < n) {
            sb.append((char) ('0' + RANDOM.nextInt(10)));
        }
        return sb.toString();
    }
}
