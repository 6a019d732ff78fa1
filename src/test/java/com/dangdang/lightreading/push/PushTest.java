/*
 * Exercises push handling through PushManager and BaiduPushMsgReceiver under Robolectric: channel
 * id binding, pushed messages turned into notifications, tapped notifications opening
 * StartActivity, and the home screen reporting the open to the stub server. setUp turns push on
 * for every test and idles the main looper, so the binding broadcast has already gone out before a
 * test looks for it. Every notification is looked up under the id R.string.app_name, and the
 * target screen of a push is read from the Payload.Record in the opening intent.
 */
package com.dangdang.lightreading.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.baidu.android.pushservice.PushManager;
import com.dangdang.lightreading.R;
import com.dangdang.lightreading.activity.AuthorActivity;
import com.dangdang.lightreading.activity.StartActivity;
import com.dangdang.lightreading.activity.TodayPostActivity;
import com.dangdang.lightreading.domain.Author;
import com.dangdang.lightreading.broadcast.BaiduPushMsgReceiver;
import com.dangdang.lightreading.model.Payload;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import stubserver.StubServer;
import testsupport.Await;

/** Push through the Baidu push stand-in: binding, a pushed message shown, a tapped push notification opened. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;
    /**
     * This is the shadow of the system NotificationManager; the tests read posted notifications
     * from it by id.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Turning push on starts the bind, and idling the main looper runs the work that the bind
        // posted.
        BaiduPushMsgReceiver.setPushEnabled(app, true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bindHandsTheChannelIdsToTheApp() {
        Intent ids = null;
        // The loop keeps the last matching broadcast, so when there are several, the newest ids
        // are the ones compared.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("android.lightreading.broadcast.send_baidu_data".equals(sent.getAction())) {
                ids = sent;
            }
        }
        // The ids broadcast to the app must equal those the push service stored in its preferences
        // under channel_id and user_id.
        assertEquals(app.getSharedPreferences("baidu_push_stand_in", 0).getString("channel_id", null),
                ids.getStringExtra("EXTRA_BAIDU_CHANNEL_ID"));
        assertEquals(app.getSharedPreferences("baidu_push_stand_in", 0).getString("user_id", null),
                ids.getStringExtra("EXTRA_BAIDU_USER_ID"));
    }

    @Test
    public void pushedMessageIsShownAndOpensTheAppAtHome() {
        // For a message of type 5, the record carries planId 77 as its pageNo and the target
        // screen as its pageSize.
        PushManager.deliverMessage(app, "{\"title\":\"今日推荐\",\"description\":\"一篇好文\",\"type\":5,"
                + "\"channelCode\":\"FP\",\"planId\":77,\"subjectId\":\"s9\",\"name\":\"专题\"}", null);
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = notifications.getNotification(R.string.app_name);
        assertEquals("今日推荐", shown.tickerText.toString());
        // The auto-cancel flag removes the notification once it is tapped.
        assertTrue((shown.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), open.getComponent().getClassName());
        Payload.Record record = (Payload.Record) open.getSerializableExtra("EXTRA_NOTIFICATION_INFO");
        assertEquals(77, record.getPageNo());
        assertEquals("a message type has no screen of its own: home", 1, record.getPageSize());
    }

    @Test
    public void messageRules() {
        // no type: dropped
        PushManager.deliverMessage(app, "{\"title\":\"t\",\"channelCode\":\"NP\"}", null);
        // a channel set on this device filters the others out
        app.getSharedPreferences("ddoriginal_config", Context.MODE_PRIVATE).edit().putString("CHANNEL_TYPE", "NP").commit();
        // With CHANNEL_TYPE set to NP, a message for channel XX is filtered out. The untyped
        // message before it was dropped as well, so no notification exists yet.
        PushManager.deliverMessage(app, "{\"title\":\"t\",\"type\":8,\"channelCode\":\"XX\"}", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(notifications.getNotification(R.string.app_name));
        // The channel check ignores case: lowercase np matches the stored NP, so this message is
        // shown.
        PushManager.deliverMessage(app, "{\"title\":\"np\",\"type\":8,\"channelCode\":\"np\"}", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("np", notifications.getNotification(R.string.app_name).tickerText.toString());
        // push switched off: the service delivers nothing
        BaiduPushMsgReceiver.setPushEnabled(app, false);
        // The boolean result reports whether the service delivered the message; with push switched
        // off it is false.
        assertTrue(!PushManager.deliverMessage(app, "{\"title\":\"off\",\"type\":8,\"channelCode\":\"NP\"}", null));
    }

    @Test
    public void tappedPushNotificationOpensTheStartScreenWithItsTarget() {
        // With dataType 2 plus authorId and authorName, the record gets planId 31 as pageNo, 2 as
        // pageSize, and an info object built from the author fields.
        PushManager.deliverNotificationClick(app, "作者", "新作者",
                "{\"dataType\":2,\"planId\":31,\"authorId\":\"1001\",\"authorName\":\"林间\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), open.getComponent().getClassName());
        Payload.Record record = (Payload.Record) open.getSerializableExtra("EXTRA_NOTIFICATION_INFO");
        assertEquals(31, record.getPageNo());
        assertEquals(2, record.getPageSize());
        assertEquals("1001", record.getInfo().getId());
        assertEquals("林间", record.getInfo().getName());
    }

    @Test
    public void homeReportsTheOpenGoesToTheTargetAndSendsTheChannelIds() {
        // The server handle is kept so that its recorded calls can be searched below.
        StubServer server = StubServer.shared();
        PushManager.deliverNotificationClick(app, "作者", "新作者",
                "{\"dataType\":2,\"planId\":32,\"authorId\":\"1002\",\"authorName\":\"林间\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The intent meant for StartActivity is redirected to TodayPostActivity, so the home
        // screen receives the notification extra directly.
        Intent open = shadowOf(app).getNextStartedActivity().setClass(app, TodayPostActivity.class);
        Robolectric.buildActivity(TodayPostActivity.class, open).setup();
        // Turning push on again rebinds it. The test then waits for two calls: the open report
        // (getOpenNotification with planId 32) and the current channel id (getUpdateNotification
        // with extChannelId).
        BaiduPushMsgReceiver.setPushEnabled(app, true);
        String channel = app.getSharedPreferences("baidu_push_stand_in", 0).getString("channel_id", null);
        Await.until("open report and channel ids", () -> called(server, "getOpenNotification", "planId", "32")
                && called(server, "getUpdateNotification", "extChannelId", channel));
        Intent target;
        // The loop skips any other activities the home started until the author screen appears.
        // That screen carries Author 1002, taken from the record.
        do {
            target = shadowOf(app).getNextStartedActivity();
        } while (!AuthorActivity.class.getName().equals(target.getComponent().getClassName()));
        assertEquals(1002L, ((Author) target.getSerializableExtra("key_input")).getId());
    }

    /**
     * Scans every recorded request for one whose action and given parameter both match. Order and
     * repeats make no difference, and if no call was recorded the result is false.
     */
    private static boolean called(StubServer server, String action, String key, String value) {
        for (StubServer.Call call : server.calls) {
            if (action.equals(call.param("action")) && value.equals(call.param(key))) {
                return true;
            }
        }
        return false;
    }
}
