/*
 * Drives the settings screen end to end. Each test builds SettingActivity against the shared stub
 * server and clicks rows of the fragment tagged setting, found through row(id). Results are read
 * from the app's push state, the push service's preferences, the server's notificationSwitches
 * map, files on disk, toasts and started intents. setUp clears notificationSwitches so that a
 * value left by an earlier test cannot satisfy an Await.
 */
package com.dangdang.lightreading.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.dangdang.lightreading.DDLightReadingApp;
import com.dangdang.lightreading.R;
import com.dangdang.lightreading.activity.SettingActivity;
import com.dangdang.lightreading.common.StoragePaths;
import com.dangdang.lightreading.upgrade.UpdateActivity;
import com.dangdang.lightreading.upgrade.UpgradeInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShareEndpoints;
import stubserver.StubServer;
import testsupport.Await;

/** The settings screen (SettingActivity hosting SettingFragment): push, cache, rating, version, upgrade check. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private SettingActivity activity;

    @Before
    public void setUp() {
        StubServer.shared();
        ShareEndpoints.notificationSwitches.clear();
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * The lookup searches only the view of the fragment tagged setting, not the whole activity.
     */
    private View row(int id) {
        return activity.getSupportFragmentManager().findFragmentByTag("setting").getView().findViewById(id);
    }

    @Test
    public void pushSwitchSavesChoiceStopsOrStartsPushAndTellsServer() {
        DDLightReadingApp app = (DDLightReadingApp) RuntimeEnvironment.getApplication();
        // Starting the push work first puts push in the open state, so the first click turns it
        // off.
        PushManager.startWork(app, 0, "key");
        assertTrue(app.isPushOpen());
        View toggle = row(R.id.message_push).findViewById(R.id.right_view);

        // Each click flips three things together: the saved choice, the push service state and the
        // server switch. The server update arrives asynchronously and is stored under the empty
        // key, so the test polls for it.
        toggle.performClick();
        assertFalse(app.isPushOpen());
        assertFalse(PushManager.isPushEnabled(app));
        Await.until("switch off on server", () -> Integer.valueOf(0).equals(ShareEndpoints.notificationSwitches.get("")));

        toggle.performClick();
        assertTrue(app.isPushOpen());
        assertTrue(PushManager.isPushEnabled(app));
        Await.until("switch on on server", () -> Integer.valueOf(1).equals(ShareEndpoints.notificationSwitches.get("")));
        // quiet hours 22:30 - 08:00 handed to the push service
        SharedPreferences push = app.getSharedPreferences("baidu_push_stand_in", 0);
        // Quiet hours are stored in minutes since midnight: 22:30 is 22 * 60 + 30 = 1350, and
        // 08:00 is 8 * 60 = 480.
        assertEquals(22 * 60 + 30, push.getInt("quiet_start", -1));
        assertEquals(8 * 60, push.getInt("quiet_end", -1));
    }

    @Test
    public void clearCacheRemovesTheCacheFolderAndSaysSo() throws IOException {
        // mkdirs returns false when the folder already exists, so isDirectory accepts a folder
        // left by an earlier run.
        File dir = new File(StoragePaths.getImageCachePath());
        assertTrue(dir.mkdirs() || dir.isDirectory());
        try (FileOutputStream out = new FileOutputStream(new File(dir, "a.jpg"))) {
            out.write(new byte[1024]);
        }
        row(R.id.clear_cache).performClick();
        // The notice appears after the clearing has run, so waiting for it puts the file checks
        // below after the deletion.
        Await.until("cache cleared notice", () -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dir.exists());
        // A sibling folder named after the cache path plus temp must not remain either.
        assertFalse(new File(dir.getPath() + "temp").exists());
    }

    @Test
    public void rateOpensTheMarketOrSaysThereIsNone() {
        // No activity answers the app market category, so the click only shows the toast saying no
        // market was found.
        row(R.id.rating_reading).performClick();
        assertEquals("没有找到应用市场", ShadowToast.getTextOfLatestToast());

        // Registering an activity for ACTION_MAIN with CATEGORY_APP_MARKET lets the lookup
        // succeed. The next click then starts a VIEW intent at the market details URI for this
        // package.
        ComponentName market = new ComponentName("market.example", "market.example.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(market);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_APP_MARKET);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(market, filter);
        row(R.id.rating_reading).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), started.getDataString());
    }

    @Test
    public void versionRowShowsTheVersionAndChecksForAnUpgrade() throws Exception {
        // The right side of the row shows the installed versionName after a fixed prefix.
        String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        assertEquals("当前版本 " + versionName,
                ((TextView) row(R.id.version_update).findViewById(R.id.right_view)).getText().toString());
        assertEquals("版本更新", ((TextView) row(R.id.version_update).findViewById(R.id.middle_view)).getText().toString());

        // The click asks the server for an upgrade. The answer opens UpdateActivity with entry
        // Default and a parcelled UpgradeInfo, which here has version 2.0.0, size 262144 and an
        // apk URL.
        row(R.id.version_update).performClick();
        Intent next = Await.value("upgrade screen", () -> shadowOf(activity).getNextStartedActivity());
        assertEquals(UpdateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Default", next.getStringExtra("entry"));
        UpgradeInfo info = next.getParcelableExtra("info");
        assertEquals("2.0.0", info.version);
        assertEquals(262144L, info.size);
        assertTrue(info.url.endsWith("/apk/lightreading-2.0.0.apk"));
    }
}
