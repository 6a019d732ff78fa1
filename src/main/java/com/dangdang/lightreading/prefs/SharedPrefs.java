/*
 * Static helpers read and write single boolean, int, long and String values in Android
 * SharedPreferences. Each type has an overload that names the preferences file and one that
 * defaults to the file "common_pref"; the short form just forwards to the long one. Every call
 * opens the file in MODE_PRIVATE, and every write uses its own editor and a synchronous commit
 * whose result is returned.
 */
package com.dangdang.lightreading.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存和读取一些共享的配置，常用Java基础数据类型
 */
public final class SharedPrefs {

    /**
     * 得到共享的配置值
     */
    public static boolean getBoolean(Context ctx, String key, boolean defValue) {
        // Returns defValue when the key is absent; if the same key holds a value of another type,
        // the platform throws ClassCastException.
        return getBoolean(ctx, "common_pref", key, defValue);
    }

    /**
     * 得到共享的配置值
     */
    public static boolean getBoolean(Context ctx, String file, String key,
            boolean defValue) {
        return ctx.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(
                key, defValue);
    }

    /**
     * 设置共享的配置值,
     */
    public static boolean putBoolean(Context ctx, String key, boolean value) {
        return putBoolean(ctx, "common_pref", key, value);
    }

    /**
     * 设置共享的配置值,
     */
    public static boolean putBoolean(Context ctx, String file, String key,
            boolean value) {
        // Each write opens a fresh editor, so values set in separate calls are committed one at a
        // time. commit blocks until the write to storage finishes and returns false if it fails,
        // so a caller on the main thread waits for the disk.
        SharedPreferences spf = ctx.getSharedPreferences(file,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = spf.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * 得到共享的配置值
     */
    public static int getInt(Context ctx, String key, int defValue) {
        return getInt(ctx, "common_pref", key, defValue);
    }

    /**
     * 得到共享的配置值
     */
    public static int getInt(Context ctx, String file, String key, int defValue) {
        return ctx.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key,
                defValue);
    }

    /**
     * 设置共享的配置值,
     */
    public static boolean putInt(Context ctx, String key, int value) {
        return putInt(ctx, "common_pref", key, value);
    }

    /**
     * 设置共享的配置值,
     */
    public static boolean putInt(Context ctx, String file, String key,
            int value) {
        SharedPreferences spf = ctx.getSharedPreferences(file,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = spf.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * long
     */
    public static long getLong(Context ctx, String key, long defValue) {
        // Uses the same "common_pref" default as the other short forms, so a long written by
        // putLong without a file name is read back here.
        return getLong(ctx, "common_pref", key, defValue);
    }

    /**
     * long 获取SharedPreferences
     */
    public static long getLong(Context ctx, String file, String key,
            long defValue) {
        return ctx.getSharedPreferences(file, Context.MODE_PRIVATE).getLong(key,
                defValue);
    }

    /**
     * 设置long,
     */
    public static boolean putLong(Context ctx, String key, long value) {
        return putLong(ctx, "common_pref", key, value);
    }

    /**
     * 设置long,
     */
    public static boolean putLong(Context ctx, String file, String key,
            long value) {
        SharedPreferences spf = ctx.getSharedPreferences(file,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = spf.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * String get
     */
    public static String getString(Context ctx, String key, String defValue) {
        // No putString overload takes only a key, so to write a value this method reads, call
        // putString with "common_pref" as the file name.
        return getString(ctx, "common_pref", key, defValue);
    }

    /**
     * String get
     */
    public static String getString(Context ctx, String file, String key,
            String defValue) {
        // Returns defValue, which may be null, when the key is absent.
        return ctx.getSharedPreferences(file, Context.MODE_PRIVATE).getString(
                key, defValue);
    }

    /**
     * string put
     */
    public static boolean putString(Context ctx, String file, String key,
            String value) {
        SharedPreferences spf = ctx.getSharedPreferences(file,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = spf.edit();
        editor.putString(key, value);
        return editor.commit();
    }

}
