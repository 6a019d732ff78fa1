/*
 * Holds a user's profile and persists it in shared preferences. saveToPrefs records the user id
 * under "logged_in_user" in "common_pref" and writes each field into a preference file named by
 * that id. loadLoggedInUser follows the stored id back to rebuild the object, and clearLogin
 * removes the pointer and wipes that user's file. LoginType converts the login method to and from
 * the int code that is stored, and maps it to a pay type number.
 */
package com.dangdang.lightreading.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.dangdang.lightreading.prefs.SharedPrefs;

import java.io.Serializable;

public final class UserInfo implements Serializable {
    public String avatarUrl;
    public String email;
    public boolean isVip;
    public LoginType loginType;
    public long registerDate;
    public int sex;
    public String telephone;
    public String token;
    public String userId;
    public String userName;

    /**
     * loginType must be non-null, because toCode switches on it and a switch on a null enum throws
     * NullPointerException.
     */
    public static void saveToPrefs(Context context, UserInfo user) {
        // Saving a different user overwrites this pointer but leaves the earlier user's file in
        // place.
        SharedPrefs.putString(context, "common_pref", "logged_in_user", user.userId);
        SharedPrefs.putString(context, user.userId, "user_id", user.userId);
        SharedPrefs.putString(context, user.userId, "user_name", user.userName);
        SharedPrefs.putInt(context, user.userId, "user_sex", user.sex);
        SharedPrefs.putString(context, user.userId, "user_token", user.token);
        SharedPrefs.putString(context, user.userId, "user_avatar_url", user.avatarUrl);
        SharedPrefs.putString(context, user.userId, "user_email", user.email);
        SharedPrefs.putString(context, user.userId, "user_telephone", user.telephone);
        SharedPrefs.putLong(context, user.userId, "user_registerDate", user.registerDate);
        SharedPrefs.putBoolean(context, user.userId, "user_isvip", user.isVip);
        SharedPrefs.putInt(context, user.userId, "user_login_type", LoginType.toCode(user.loginType));
    }

    /**
     * Logged in means a non-empty stored id; equalsIgnoreCase("") here is only an emptiness test.
     */
    public static boolean isLoggedIn(Context context) {
        return !SharedPrefs.getString(context, "logged_in_user", "").equalsIgnoreCase("");
    }

    /**
     * Returns true when an id was stored, after removing the pointer and then clearing that user's
     * file; with no stored id it changes nothing and returns false.
     */
    public static boolean clearLogin(Context context) {
        boolean result = false;
        String userId = SharedPrefs.getString(context, "logged_in_user", "");
        if (!userId.equalsIgnoreCase("")) {
            SharedPreferences.Editor commonPref = context.getSharedPreferences("common_pref", Context.MODE_PRIVATE).edit();
            commonPref.remove("logged_in_user");
            commonPref.commit();
            SharedPreferences.Editor userPref = context.getSharedPreferences(userId, Context.MODE_PRIVATE).edit();
            userPref.clear();
            userPref.commit();
            result = true;
        }
        return result;
    }

    /**
     * Returns null when no id is stored; fields missing from the user's file fall back to empty
     * strings, 0, false and DEFAULT.
     */
    public static UserInfo loadLoggedInUser(Context context) {
        UserInfo user = null;
        String userId = SharedPrefs.getString(context, "logged_in_user", "");
        if (!userId.equalsIgnoreCase("") && context != null) {
            user = new UserInfo();
            user.userId = SharedPrefs.getString(context, userId, "user_id", "");
            user.userName = SharedPrefs.getString(context, userId, "user_name", "");
            user.sex = SharedPrefs.getInt(context, userId, "user_sex", 0);
            user.token = SharedPrefs.getString(context, userId, "user_token", "");
            user.avatarUrl = SharedPrefs.getString(context, userId, "user_avatar_url", "");
            user.email = SharedPrefs.getString(context, userId, "user_email", "");
            user.telephone = SharedPrefs.getString(context, userId, "user_telephone", "");
            user.registerDate = SharedPrefs.getLong(context, userId, "user_registerDate", 0L);
            user.isVip = SharedPrefs.getBoolean(context, userId, "user_isvip", false);
            user.loginType = LoginType.fromCode(SharedPrefs.getInt(context, userId, "user_login_type", 0));
        }
        return user;
    }

    public enum LoginType {
        DEFAULT,
        WX,
        QQ,
        WB,
        DD,
        ALIPAY;

        /**
         * Codes 1 to 4 map to WX, QQ, WB and DD; any other value, including the load default 0,
         * gives DEFAULT.
         */
        public static LoginType fromCode(int code) {
            switch (code) {
                case 1:
                    return WX;
                case 2:
                    return QQ;
                case 3:
                    return WB;
                case 4:
                    return DD;
                default:
                    return DEFAULT;
            }
        }

        /**
         * Matches fromCode for WX through DD; every other constant yields 0.
         */
        public static int toCode(LoginType loginType) {
            switch (loginType) {
                case WX:
                    return 1;
                case QQ:
                    return 2;
                case WB:
                    return 3;
                case DD:
                    return 4;
                default:
                    return 0;
            }
        }

        /**
         * WX, QQ, WB and ALIPAY give 200, 6, 5 and 7; DEFAULT and DD match no case and keep 0.
         */
        public static int getPayType(LoginType loginType) {
            int type = 0;
            switch (loginType) {
                case WX:
                    type = 200;
                    break;
                case QQ:
                    type = 6;
                    break;
                case WB:
                    type = 5;
                    break;
                case ALIPAY:
                    return 7;
            }
            return type;
        }
    }
}
