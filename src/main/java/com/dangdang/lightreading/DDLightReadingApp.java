/*
 * Sets up app-wide services the first time initRequestManager runs: the share SDK, the
 * version-info holder, the analytics debug mode, default request parameters built from the stored
 * user, and the memory and disk image caches. After that, its methods answer token, version and
 * push-preference queries from the stored user record and from SharedPrefs. isFirstLaunch and
 * isVersionUpgraded read and write the same "version_code" preference, so the first of the two
 * called on a fresh install decides what the other one returns.
 */
package com.dangdang.lightreading;

import com.dangdang.ddsharesdk.ShareManager;
import com.dangdang.lightreading.common.ImageDiskCache;
import com.dangdang.lightreading.common.ServerConfig;
import com.dangdang.lightreading.common.UserInfo;
import com.dangdang.lightreading.analytics.AnalyticsGate;
import com.dangdang.lightreading.prefs.SharedPrefs;
import com.dangdang.zframework.BaseApplication;
import com.dangdang.zframework.utils.CommonParams;
import com.dangdang.zframework.utils.TaskManager;
import com.dangdang.zframework.network.image.ImageLoader;
import com.dangdang.zframework.network.image.cache.DrawableLruCache;

import java.util.HashMap;

/**
 * 轻阅读应用程序类
 */
public class DDLightReadingApp extends BaseApplication {
    public int pushBindAttempts = 0;
    public int pushRegistrationAttempts = 0;

    private TaskManager appInfo;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public final void initRequestManager() {
        // The whole setup runs only when BaseApplication.getInstance() returns null on entry;
        // otherwise nothing in this method runs.
        if (BaseApplication.getInstance() == null) {
            super.initRequestManager();

            ShareManager.init(this);
            // appInfo is assigned only here. getVersionName, isFirstLaunch and isVersionUpgraded all
            // dereference it, so they depend on this block having run.
            this.appInfo = new TaskManager(getApplicationContext());
            AnalyticsGate.reset();
            // Analytics runs in debug mode whenever the build is not pointed at the online
            // environment.
            AnalyticsGate.setDebugMode(!ServerConfig.isOnlineEnv);

            BaseApplication application = BaseApplication.getInstance();
            HashMap<String, String> requestParams = new HashMap<String, String>();
            com.dangdang.lightreading.common.UserInfo userInfo = com.dangdang.lightreading.common.UserInfo
                    .loadLoggedInUser(BaseApplication.getInstance());
            // With no logged-in user, an empty token is still sent, so the "token" key is always
            // present in the default parameters.
            if (userInfo != null) {
                requestParams.put("token", userInfo.token);
            } else {
                requestParams.put("token", "");
            }
            requestParams.put("channelType", "all");
            requestParams.put("YC_Android", "FP_Android");
            requestParams.put("DDXS-P", "FP-P");
            CommonParams.setParams(application, requestParams);

            // A memory LRU cache and a disk cache are both given to the shared loader before any
            // ImageLoaderHelper call relies on it.
            ImageLoader.getInstance().setCache(new DrawableLruCache(), new ImageDiskCache());
        }
    }

    /**
     * Only the "token" entry is passed to CommonParams; the other defaults set at startup are not
     * included in this map.
     */
    public final void updateToken(String token) {
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("token", token);
        CommonParams.setParams(getApplicationContext(), requestParams);
    }

    public final String getVersionName() {
        return this.appInfo.getVersionName();
    }

    /**
     * Reads the stored user on each call, so the result follows the latest login or logout; it
     * returns null rather than an empty string when nobody is logged in.
     */
    public static String getToken() {
        com.dangdang.lightreading.common.UserInfo userInfo = com.dangdang.lightreading.common.UserInfo
                .loadLoggedInUser(BaseApplication.getInstance());
        if (userInfo != null) {
            return userInfo.token;
        } else {
            return null;
        }
    }

    public static String getLoginTag() {
        return "lightreadingwblogin";
    }

    public static String getAppSecret() {
        return "YOUR_APP_SECRET";
    }

    public final boolean isFirstLaunch() {
        int versionCode = this.appInfo.getVersionCode();
        // A stored value of 0, the default when the key is absent, marks a first launch; the
        // current code is saved at once, so later calls return false. Example: nothing stored and
        // a current code of 12 stores 12 and returns true.
        if (SharedPrefs.getInt(BaseApplication.getInstance(), "version_code", 0) == 0) {
            SharedPrefs.putInt(BaseApplication.getInstance(), "version_code", versionCode);
            return true;
        }
        return false;
    }

    public final boolean isVersionUpgraded() {
        int versionCode = this.appInfo.getVersionCode();
        // True only when the stored code is lower than the current one, after which the current
        // code is saved. Example: stored 11, current 12 gives true once, then false. On a fresh
        // install the stored 0 also counts as an upgrade, unless isFirstLaunch has already saved
        // the code.
        if (SharedPrefs.getInt(BaseApplication.getInstance(), "version_code", 0) < versionCode) {
            SharedPrefs.putInt(BaseApplication.getInstance(), "version_code", versionCode);
            return true;
        }
        return false;
    }

    public final boolean isPushOpen() {
        // Push counts as on when the user has never set it.
        return SharedPrefs.getBoolean(getApplicationContext(), "is_open_push", true);
    }

    public final boolean setPushOpen(boolean open) {
        // Returns whatever SharedPrefs.putBoolean reports for the write.
        return SharedPrefs.putBoolean(getApplicationContext(), "is_open_push", open);
    }
}
