/*
 * Runs the whole upgrade flow in one test. UpgradeChecker asks the stub server at launch and opens
 * UpdateActivity with the returned UpgradeInfo. Clicking start closes that screen and shows an
 * ongoing progress notification until the downloaded package is handed to the installer. A second
 * pass points the same info at a version the server lacks, so the download fails and the
 * notification's intent reopens UpdateActivity with entry "Install". Every step shares one
 * application and notification manager, and the notification id R.drawable.ic_launcher is reused
 * for progress, removal and failure.
 */
package com.dangdang.lightreading.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.activity.SettingActivity;
import com.dangdang.lightreading.common.StoragePaths;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import stubserver.StubServer;
import testsupport.Await;

/** Upgrade checked at launch, then downloaded (notification with progress) and installed; a failure offers a retry. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    @Test
    public void launchCheckOpensUpgradeWhichDownloadsAndInstallsAndAFailureOffersRetry() {
        StubServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        SettingActivity host = Robolectric.buildActivity(SettingActivity.class).setup().get();
        new UpgradeChecker(host, null, UpgradeChecker.UpgradeEntry.Launch).check();
        // The checker starts UpdateActivity from the host activity; the intent carries the entry
        // name and a parcelable "info" that later steps reuse.
        Intent next = Await.value("upgrade screen", () -> shadowOf(host).getNextStartedActivity());
        assertEquals("Launch", next.getStringExtra("entry"));

        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, next).setup().get();
        assertEquals("版本更新", ((TextView) update.findViewById(R.id.title_name)).getText().toString());
        assertTrue(((TextView) update.findViewById(R.id.upgrade_tip_title)).getText().toString().contains("分享到QQ空间"));
        update.findViewById(R.id.upgrade_start_btn).performClick();
        assertTrue(update.isFinishing());
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The progress notification is posted under the id R.drawable.ic_launcher and uses the
        // book_upgrade_msg layout as its content view.
        Notification progress = notifications.getNotification(R.drawable.ic_launcher);
        assertEquals(R.layout.book_upgrade_msg, progress.contentView.getLayoutId());
        // The ongoing flag marks the notification as a download in progress.
        assertTrue((progress.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // The installer intent is started from the application context, because the upgrade screen
        // has already finished.
        Intent install = Await.value("installer opened", () -> shadowOf(app).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The whole body arrived: the file length matches what the stub serves, and the file lies
        // under StoragePaths.getApkPath().
        assertEquals(262144L, apk.length());
        assertTrue(apk.getParent().startsWith(new File(StoragePaths.getApkPath()).getPath()));
        // After a successful download, the progress notification is removed.
        assertNull(notifications.getNotification(R.drawable.ic_launcher));

        // a package the server no longer has: the download fails and the notification offers a retry
        UpgradeInfo gone = next.getParcelableExtra("info");
        // Rewriting the version part of the URL makes the server have no package at that address.
        gone.url = gone.url.replace("2.0.0", "9.9.9");
        Intent retryScreen = new Intent(app, UpdateActivity.class).putExtra("info", gone).putExtra("entry", "Default");
        update = Robolectric.buildActivity(UpdateActivity.class, retryScreen).setup().get();
        update.findViewById(R.id.upgrade_start_btn).performClick();
        // The failure notice replaces the progress notification under the same id. Waiting for
        // FLAG_AUTO_CANCEL tells it apart from the ongoing one that is shown first.
        Await.until("failure notice", () -> notifications.getNotification(R.drawable.ic_launcher) != null
                && (notifications.getNotification(R.drawable.ic_launcher).flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Notification failed = notifications.getNotification(R.drawable.ic_launcher);
        assertEquals("下载失败，点击重试", failed.tickerText.toString());
        // The pending intent's saved intent shows that a tap reopens UpdateActivity with entry
        // "Install".
        Intent retry = shadowOf(failed.contentIntent).getSavedIntent();
        assertEquals(UpdateActivity.class.getName(), retry.getComponent().getClassName());
        assertEquals("Install", retry.getStringExtra("entry"));
        UpdateActivity again = Robolectric.buildActivity(UpdateActivity.class, retry).setup().get();
        assertNotNull(again.findViewById(R.id.upgrade_start_btn));
        assertEquals("版本更新", ((TextView) again.findViewById(R.id.title_name)).getText().toString());
    }
}
