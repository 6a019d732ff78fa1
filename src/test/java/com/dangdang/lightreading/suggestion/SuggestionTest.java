/*
 * Drives the feedback screen against a shared stub server, checking that submitted text reaches
 * the server's feedback list. It also checks how the contact field, word counter and toasts react,
 * and that the phone entries start call intents. Each test opens the activity with open() and
 * looks up views inside the fragment tagged "suggestion" with view(). submit() clicks the first
 * child of the title bar's right container, then drains the main looper so the click's posted work
 * runs. Server answers come back on other threads, so the tests still poll for them with Await.
 */
package com.dangdang.lightreading.suggestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.activity.SuggestionActivity;
import com.dangdang.lightreading.common.UserInfo;
import com.dangdang.lightreading.request.SuggestionRequest;
import com.dangdang.zframework.utils.CommonParams;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShareEndpoints;
import stubserver.StubServer;
import testsupport.Await;

/** Feedback (SuggestionActivity hosting SuggestionFragment) and calling customer service. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionTest {

    @Before
    public void setUp() {
        StubServer.shared();
        // The stub server is shared by every test, so its stored feedback is cleared first;
        // otherwise entries from earlier tests would break the size checks.
        ShareEndpoints.feedback.clear();
    }

    private SuggestionActivity open() {
        // setup() drives the activity through create, start and resume, so the fragment's views
        // exist by the time view() looks them up.
        return Robolectric.buildActivity(SuggestionActivity.class).setup().get();
    }

    private static View view(SuggestionActivity activity, int id) {
        // The lookup goes through the fragment's own view, so it depends on the fragment being
        // added under the tag "suggestion"; if it isn't found, the chain throws
        // NullPointerException.
        return activity.getSupportFragmentManager().findFragmentByTag("suggestion").getView().findViewById(id);
    }

    private static void submit(SuggestionActivity activity) {
        ViewGroup right = (ViewGroup) view(activity, R.id.right_btn_container);
        // The label is asserted before the click, so a changed title bar layout fails here instead
        // of silently clicking some other child.
        assertEquals("提交", ((TextView) right.getChildAt(0)).getText().toString());
        right.getChildAt(0).performClick();
        // Idling the main looper runs only what is already posted; answers that arrive later from
        // the network thread still need Await.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void feedbackIsPrefilledSentAndAnswered() {
        // A logged-in user is saved to preferences before the screen opens, so the contact field
        // is prefilled from its email and the request carries its token.
        UserInfo user = new UserInfo();
        user.userId = "u1";
        user.token = "tok-u1";
        user.email = "reader@mail.example";
        user.loginType = UserInfo.LoginType.DEFAULT;
        UserInfo.saveToPrefs(RuntimeEnvironment.getApplication(), user);

        SuggestionActivity activity = open();
        EditText contact = (EditText) view(activity, R.id.user_contact_info);
        assertEquals("reader@mail.example", contact.getText().toString());

        ((EditText) view(activity, R.id.suggestion_content)).setText("希望增加夜间模式的定时切换");
        submit(activity);
        // The toast appears only after the server answers, so this polls until the success text is
        // the latest toast.
        Await.until("answer shown", () -> "提交成功，感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        assertEquals(1, ShareEndpoints.feedback.size());
        // The stored record's keys advice, contactway and token are the parameter names the submit
        // request sends.
        assertEquals("希望增加夜间模式的定时切换", ShareEndpoints.feedback.get(0).getString("advice"));
        assertEquals("reader@mail.example", ShareEndpoints.feedback.get(0).getString("contactway"));
        assertEquals("tok-u1", ShareEndpoints.feedback.get(0).getString("token"));
    }

    @Test
    public void feedbackWithAmpersandEqualsAndPercentArrivesWhole() {
        SuggestionActivity activity = open();
        ((EditText) view(activity, R.id.user_contact_info)).setText("reader+news@mail.example");
        ((EditText) view(activity, R.id.suggestion_content)).setText("字号=大&行距 100%");
        // The content and contact contain '&', '=', '%' and '+', which are special in form
        // encoding. Each value has to be encoded on its own to arrive whole; a raw join would
        // split the text at '&' or '='.
        submit(activity);
        Await.until("kept", () -> ShareEndpoints.feedback.size() == 1);
        assertEquals("字号=大&行距 100%", ShareEndpoints.feedback.get(0).getString("advice"));
        assertEquals("reader+news@mail.example", ShareEndpoints.feedback.get(0).getString("contactway"));
    }

    @Test
    public void theKeptContactWayIsFetchedBack() {
        // A record is seeded for token tok-u2 so that the "get" request has a kept contact way to
        // return.
        ShareEndpoints.feedback.add(StubServer.data("advice", "好", "contactway", "reader@mail.example", "token", "tok-u2"));
        CommonParams.setParams(null, Collections.singletonMap("token", "tok-u2"));
        final AtomicReference<Object> contact = new AtomicReference<Object>();
        // The handler is bound to the main looper, so handleMessage runs there and Await can see
        // the value it sets.
        open().sendRequest(new SuggestionRequest(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only a message with what 7 and arg1 0 counts as an answer. Anything else stores
                // the marker "failed", so the assertion fails with a readable value instead of
                // timing out.
                contact.set(msg.what == 7 && msg.arg1 == 0 ? msg.obj : "failed");
            }
        }, null, "tok-u2", null, "get"));
        assertEquals("reader@mail.example", Await.value("contact way", contact::get));
    }

    @Test
    public void anAnswerArrivingAfterTheScreenClosedIsDropped() throws Exception {
        // The controller is kept so that the lifecycle can later be driven down to destroy.
        ActivityController<SuggestionActivity> screen = Robolectric.buildActivity(SuggestionActivity.class).setup();
        ((EditText) view(screen.get(), R.id.suggestion_content)).setText("离开前提交");
        submit(screen.get());
        // the answer is queued on the main thread when the screen is destroyed
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            // Polls at most 500 times at 20 ms each (about 10 seconds) while the main looper is
            // idle, which stops as soon as the answer is posted to it, without running it.
            Thread.sleep(20);
        }
        // The screen is destroyed while the answer is still queued.
        screen.pause().stop().destroy();
        // Running the queued answer now must not throw on the destroyed screen, and the server
        // still holds exactly the one record.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShareEndpoints.feedback.size());
    }

    @Test
    public void emptyFeedbackIsRefusedAndLongTextIsCutAt500() {
        SuggestionActivity activity = open();
        // Submitting empty content shows the refusal toast, sends nothing and leaves the screen
        // open.
        submit(activity);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertTrue(ShareEndpoints.feedback.isEmpty());
        assertFalse(activity.isFinishing());

        EditText content = (EditText) view(activity, R.id.suggestion_content);
        content.setText("字".repeat(499));
        assertEquals("499/500", ((TextView) view(activity, R.id.wordnum)).getText().toString());
        // Appending four characters to 499 would make 503; the field keeps only 500, so input is
        // capped at the limit and the counter reads 500/500.
        content.append("满了还有");
        assertEquals(500, content.getText().length());
        assertEquals("500/500", ((TextView) view(activity, R.id.wordnum)).getText().toString());
    }

    @Test
    public void customerServiceIsCalled() {
        SuggestionActivity activity = open();
        // Each phone entry starts an ACTION_CALL intent with "tel:" plus the number from string
        // resources. getNextStartedActivity pops intents in order, so the second read sees the
        // second call.
        view(activity, R.id.telephone1).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + activity.getString(R.string.customer_service_telephone1), call.getDataString());
        view(activity, R.id.telephone2).performClick();
        assertEquals("tel:" + activity.getString(R.string.customer_service_telephone2),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
