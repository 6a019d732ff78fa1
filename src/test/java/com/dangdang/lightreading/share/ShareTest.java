/*
 * Shares one article from ShareActivity to each platform and checks what that platform's SDK
 * received, the toast shown, the server's share count and whether the panel closes. openPanel
 * builds the panel from LightReadingShareData that points at a picture served by the stub server.
 * WeChat answers arrive when WXEntryActivity is built from the started intent; QQ and Weibo
 * answers arrive on other threads and are awaited. Each SDK's answer is chosen through static
 * fields, and setUp and tearDown reset them to success so that one test's choice does not carry
 * over into the next.
 */
package com.dangdang.lightreading.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.c.a.f;
import com.dangdang.ddsharesdk.ShareCallback;
import com.dangdang.ddsharesdk.model.ShareContent;
import com.dangdang.ddsharesdk.weibo.WeiboShareHandle;
import com.dangdang.lightreading.R;
import com.dangdang.lightreading.activity.DetailActivity;
import com.dangdang.lightreading.activity.ShareActivity;
import com.dangdang.lightreading.domain.LightReadingShareData;
import com.dangdang.lightreading.fragment.ArticleDetailTest;
import com.dangdang.lightreading.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Pictures;
import stubserver.ShareEndpoints;
import stubserver.StubServer;
import testsupport.Await;

/** Sharing an article from the share panel (ShareActivity) to each platform, through the SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * The article id serves as the share target and as the key into ShareEndpoints.shareCounts.
     */
    private static final long ARTICLE = 4242;
    private String picture;

    @Before
    public void setUp() {
        StubServer server = StubServer.shared();
        // Registers the share picture on the stub server and keeps the returned URL for setPicUrl.
        picture = server.putFile("/pic/share.png", "image/png", Pictures.png(0x884422));
        // The counts are static, so they are cleared to let each test assert an exact count of 1.
        ShareEndpoints.shareCounts.clear();
        WXAPIFactory.answerErrCode = BaseResp.ErrCode.ERR_OK;
        com.tencent.tauth.c.answer = com.tencent.tauth.c.ANSWER_COMPLETE;
    }

    @After
    public void tearDown() {
        WXAPIFactory.answerErrCode = BaseResp.ErrCode.ERR_OK;
        com.tencent.tauth.c.answer = com.tencent.tauth.c.ANSWER_COMPLETE;
    }

    /**
     * Builds the panel for a detail-chapter share of ARTICLE. The data travels in the
     * key_input_share extra of the launching intent.
     */
    private ShareActivity openPanel() {
        LightReadingShareData data = new LightReadingShareData();
        data.setmShareType(LightReadingShareData.ShareType.SHARE_TYPE_DETAIL_CHAPTER);
        data.setTitle("春天的第一场雨");
        data.setContent("雨落在屋檐上");
        data.setTargetUrl("http://share.example/detail.htm?digestId=" + ARTICLE);
        data.setPicUrl(picture);
        data.setmDetailChapterId(ARTICLE);
        Intent intent = new Intent().putExtra("key_input_share", data);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    private void click(ShareActivity activity, int id) {
        // Idling after the click runs the work that the click posted to the main looper.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** WeChat answers through WXEntryActivity, started by the WeChat app with its answer. */
    private void weChatAnswers(ShareActivity activity) {
        // The WeChat request shows up as a started activity aimed at WXEntryActivity. Building
        // that activity from the same intent delivers the answer back to the app.
        Intent answer = Await.value("WeChat answer", () -> shadowOf(activity).getNextStartedActivity());
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets late answers (worker threads, then the main looper) arrive. */
    private static void settle() {
        // The loop runs 30 rounds, each advancing 50 ms of looper time and sleeping 30 ms of real
        // time: 1.5 s of looper time and about 0.9 s of wall time. This gives answers posted from
        // worker threads time to arrive and run.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private void assertPanelCloses(ShareActivity activity) {
        // The panel finishes after a delay, so 600 ms of looper time is advanced before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void weChatFriendsShareShowsSuccessCountsOnServerAndCloses() {
        ShareActivity activity = openPanel();
        click(activity, R.id.weixin_layout_id);
        weChatAnswers(activity);

        // lastRequest holds the request the app handed to the WeChat API. Scene 0 is a chat share;
        // the timeline test expects scene 1.
        SendMessageToWX.Req sent = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
        assertEquals(0, sent.scene);
        // The shared link is the target URL with a channel parameter appended.
        assertEquals("http://share.example/detail.htm?digestId=" + ARTICLE + "&channel=60001",
                ((WXWebpageObject) sent.message.mediaObject).webpageUrl);
        // The request must carry non-empty thumbnail data.
        assertTrue(sent.message.thumbData.length > 0);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        Await.until("share counted", () -> Integer.valueOf(1).equals(ShareEndpoints.shareCounts.get(ARTICLE)));
        assertPanelCloses(activity);
        assertTrue(f.events.contains("event dd_share_weixin_clicked"));
        assertTrue(f.events.contains("resume ShareActivity"));
    }

    @Test
    public void weChatShareOfAnArticleWithoutCoverFromItsDetailCountsAndCloses() {
        // Opens article 118 through the detail test's helpers and shares it from its detail page.
        // The article has no cover, yet the thumbnail data must still be non-empty.
        DetailActivity detail = ArticleDetailTest.open(0, 118);
        ArticleDetailTest.awaitBound(detail, "清晨的书店").getView().findViewById(R.id.detail_share_id).performClick();
        // The share intent that the detail page started is used unchanged to build the panel.
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        click(activity, R.id.weixin_layout_id);
        weChatAnswers(activity);

        assertTrue(((SendMessageToWX.Req) WXAPIFactory.lastRequest).message.thumbData.length > 0);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        Await.until("share counted", () -> Integer.valueOf(1).equals(ShareEndpoints.shareCounts.get(118L)));
        assertPanelCloses(activity);
    }

    @Test
    public void weChatTimelineCancelReachesTheScreen() {
        // This is set before the panel opens, so the WeChat answer comes back as a user cancel.
        WXAPIFactory.answerErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        ShareActivity activity = openPanel();
        click(activity, R.id.weixin_friends_layout_id);
        weChatAnswers(activity);

        assertEquals(1, ((SendMessageToWX.Req) WXAPIFactory.lastRequest).scene);
        assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
        assertPanelCloses(activity);
        // A cancelled share is not counted on the server.
        assertNull(ShareEndpoints.shareCounts.get(ARTICLE));
    }

    @Test
    public void qqFriendShareCompletesAndQZoneFailureAndCancelAreShown() {
        ShareActivity activity = openPanel();
        click(activity, R.id.qq_friends_layout_id);
        // The QQ answer arrives asynchronously, so both the toast and the count are polled.
        Await.until("QQ answer", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        Await.until("share counted", () -> Integer.valueOf(1).equals(ShareEndpoints.shareCounts.get(ARTICLE)));
        assertPanelCloses(activity);

        // The static answer field sets the outcome for the next panel; an error answer produces
        // the failure toast.
        com.tencent.tauth.c.answer = com.tencent.tauth.c.ANSWER_ERROR;
        activity = openPanel();
        click(activity, R.id.qq_zone_layout_id);
        Await.until("QZone error", () -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        assertPanelCloses(activity);

        com.tencent.tauth.c.answer = com.tencent.tauth.c.ANSWER_CANCEL;
        activity = openPanel();
        click(activity, R.id.qq_friends_layout_id);
        Await.until("QQ cancel", () -> "分享已取消".equals(ShadowToast.getTextOfLatestToast()));
        // Neither the QZone error nor the cancel adds to the count, which stays at the 1 from the
        // first share.
        assertEquals(Integer.valueOf(1), ShareEndpoints.shareCounts.get(ARTICLE));
    }

    @Test
    public void weiboShareAuthorizesOnceSharesWithCounterAndCompletesOnce() {
        ShareActivity activity = openPanel();
        click(activity, R.id.sina_weibo_layout_id);
        // Half a second of looper time lets the Weibo dialog appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText input = dialog.findViewById(R.id.find_et);
        input.setText("好文");
        // The counter shows the typed length over the 55 limit, so two characters give 2 / 55.
        assertEquals("2 / 55", ((TextView) dialog.findViewById(R.id.find_limit_tv)).getText().toString());
        // the long-picture option without a long picture made: told, shared short
        ((CheckBox) dialog.findViewById(R.id.cb)).setChecked(true);
        View send = dialog.findViewById(R.id.common_title_bar_right_icon_iv);
        send.performClick();
        assertEquals("长微博图片尚未生成，将以短微博分享", ShadowToast.getTextOfLatestToast());
        // The send button is disabled right after the click and enabled again when the share ends.
        // While it is disabled, a second send cannot start.
        assertFalse("no second send while the share runs", send.isEnabled());

        // The server must receive a request for the share picture, which is fetched for the
        // status.
        Await.until("status picture fetched", () -> StubServer.shared().calls.stream()
                .anyMatch(c -> "/pic/share.png".equals(c.path)));
        Await.until("Weibo share", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // settle lets the late completions run, so the checks below see the final state.
        settle();
        assertFalse(dialog.isShowing());
        assertTrue("controls back once the share ends", send.isEnabled());
        assertTrue(activity.isFinishing());
        // Exactly two toasts appear, the short-share notice and one success. So authorisation plus
        // the share completes only once.
        assertEquals("first share (with authorisation) completes once", 2, ShadowToast.shownToastCount());
        assertTrue("the invite answered to its own listener", ShadowLog.getLogsForTag("SinaShareHandle").stream()
                .anyMatch(l -> l.msg.startsWith("Invite Response: {\"id\":" + com.sina.weibo.sdk.a.a.a_2.userId)));
        assertEquals(Integer.valueOf(1), ShareEndpoints.shareCounts.get(ARTICLE));
        // A successful share leaves a non-empty access token in the Weibo SDK's preferences.
        assertFalse(activity.getSharedPreferences("com_weibo_sdk_android", 0).getString("access_token", "").isEmpty());
    }

    @Test
    public void weiboInviteAloneTellsItsCallerTheAnswer() {
        AtomicReference<Object> answer = new AtomicReference<>();
        // Calling invite directly on a WeiboShareHandle reports to the given callback. Completion
        // stores the result, cancel stores the string cancel, and an error stores the exception;
        // the test polls until one of them is set.
        new WeiboShareHandle(openPanel()).invite(new ShareContent(), new ShareCallback() {
            public void onShareStart() {}
            public void onShareComplete(Object result, ShareContent content) { answer.set(result); }
            public void onShareCancel() { answer.set("cancel"); }
            public void onShareError(Exception e) { answer.set(e); }
        });
        assertTrue(Await.value("invite answer", answer::get).toString().startsWith("{\"id\":" + com.sina.weibo.sdk.a.a.a_2.userId));
    }

    @Test
    public void copyLinkAndClosePanel() {
        ShareActivity activity = openPanel();
        // The tecent_weibo row copies the link. The clipboard gets the same channel-tagged URL
        // that WeChat receives, and the panel stays open.
        click(activity, R.id.tecent_weibo_layout_id);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("http://share.example/detail.htm?digestId=" + ARTICLE + "&channel=60001", clipboard.getText().toString());
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Clicking share_layout_id closes the panel.
        click(activity, R.id.share_layout_id);
        assertPanelCloses(activity);
    }
}
