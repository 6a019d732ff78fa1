/*
 * Checks app rules that sit below the feed screen: the feed request's sortPage cursor with its
 * hasNext and hasMore flags, dimmed titles for read articles, the clock-driven day or night theme
 * with its manual flag, guide pages shown once per key, and emoji detection in comment text. The
 * day/night manager keeps its listener and manual flag in static state. The @After method clears
 * both so that one theme test does not carry over into the next.
 */
package com.dangdang.lightreading.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.activity.SettingActivity;
import com.dangdang.lightreading.activity.TodayPostActivity;
import com.dangdang.lightreading.cache.manager.ReadArticleManager;
import com.dangdang.lightreading.common.DayNightManager;
import com.dangdang.lightreading.common.TextUtil;
import com.dangdang.lightreading.request.HomePageListRequest;
import com.dangdang.lightreading.request.RequestCallback;
import com.dangdang.lightreading.request.ServerStatus;
import com.dangdang.lightreading.ui.guide.GuidePage;
import com.dangdang.zframework.network.request.ResponseListener.NetworkResponse;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class ReadingRulesTest {

    /**
     * The listener is cleared before the flag is reset, so the reset is not reported to a screen
     * left over from the finished test.
     */
    @After
    public void resetManualMode() {
        DayNightManager.setModeChangeListener(null);
        DayNightManager.setNightMode(false);
    }

    /**
     * Sends one HomePageListRequest from a newly built TodayPostActivity and waits until the
     * callback stores the parsed result. The old flag selects the older-than-cursor direction, and
     * sortPage is the cursor. The one-element array lets the anonymous callback hand its result
     * back to this method. onFailure leaves the slot null, so a failed request ends in the Await
     * timeout instead of returning null.
     */
    private static HomePageListRequest.HomePageListResult feed(boolean old, long sortPage) {
        final HomePageListRequest.HomePageListResult[] out = new HomePageListRequest.HomePageListResult[1];
        // sendRequest is declared on the framework's BaseActivity, which is why the built activity
        // is cast before the request is sent.
        Activity a = Robolectric.buildActivity(TodayPostActivity.class).setup().get();
        ((com.dangdang.zframework.BaseActivity) a).sendRequest(new HomePageListRequest(false, old, sortPage, new RequestCallback() {
            @Override
            public void onSuccess(NetworkResponse response, ServerStatus status, Object data) {
                out[0] = (HomePageListRequest.HomePageListResult) data;
            }

            @Override
            public void onFailure(NetworkResponse response) {
            }
        }));
        Await.until("feed page", () -> out[0] != null);
        return out[0];
    }

    @Test
    public void feedPagesByTheSortPageCursorWithHasNext() {
        StubServer.shared();
        // Cursor 0 with old set to false asks for the newest page. The answer is 15 rows with both
        // flags true, because older rows remain.
        HomePageListRequest.HomePageListResult first = feed(false, 0);
        assertEquals(15, first.digestList.size());
        assertTrue(first.hasNext);
        assertTrue(first.hasMore);
        // The 15th row's paging index is the cursor for the older page. That page holds the last 3
        // rows, starting at paging index 1003, and both flags are false at the end of the feed.
        HomePageListRequest.HomePageListResult older = feed(true, first.digestList.get(14).getPagingIndex());
        assertEquals(3, older.digestList.size());
        assertFalse(older.hasNext);
        assertFalse(older.hasMore);
        assertEquals(1003L, older.digestList.get(0).getPagingIndex());
        // A newer-than request (old false) from cursor 1016 gets 2 rows from the stub server.
        HomePageListRequest.HomePageListResult newer = feed(false, 1016);
        assertEquals(2, newer.digestList.size());
    }

    @Test
    public void readArticlesAreDimmedInTheLists() {
        TodayPostFragmentV2 f = ReadingTestSupport.home();
        Await.until("rows", () -> f.adapter.getCount() > 1);
        // Both title colours come from the activity's theme attributes instead of fixed values, so
        // the check holds in the day theme and in the night theme.
        TypedArray colors = f.getActivity().obtainStyledAttributes(new int[] {R.attr.title_text_color_read, R.attr.title_text_color_unread});
        int read = colors.getColor(0, 0);
        int unread = colors.getColor(1, 0);
        colors.recycle();
        // Only row 1's id is marked read. The row views are built afresh after that, so row 1
        // takes the read colour and row 0 keeps the unread colour.
        ReadArticleManager.addReadArticle(f.adapter.getItem(1).getId());
        TextView title0 = (TextView) f.adapter.getView(0, null, f.pagingListView).findViewById(R.id.title);
        TextView title1 = (TextView) f.adapter.getView(1, null, f.pagingListView).findViewById(R.id.title);
        assertEquals(unread, title0.getCurrentTextColor());
        assertEquals(read, title1.getCurrentTextColor());
        // If both attributes resolved to the same colour, the two checks above would pass without
        // proving anything; this assertion rules that out.
        assertTrue(read != unread);
    }

    @Test
    public void dayOrNightFollowsTheClockAndTheHomeRestartsOnAChange() {
        DayNightManager.setModeChangeListener(null);
        // The expected mode is worked out from the clock. Day runs from hour 6 through hour 19, so
        // 19:59 is day and 20:00 is night.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        boolean day = hour >= 6 && hour < 20;
        assertEquals(day, DayNightManager.isDayModeActive());
        // the manual flag brings day at night only
        DayNightManager.setNightMode(true);
        assertTrue(DayNightManager.isDayModeActive());
        DayNightManager.setNightMode(false);

        // A TodayPostActivity built now takes its theme from the current mode, so its
        // theme_background attribute resolves to the day or night colour chosen above.
        Activity themed = Robolectric.buildActivity(TodayPostActivity.class).setup().get();
        TypedArray bg = themed.obtainStyledAttributes(new int[] {R.attr.theme_background});
        int expected = themed.getResources().getColor(day ? R.color.theme_background : R.color.theme_background_night);
        assertEquals(expected, ((ColorDrawable) bg.getDrawable(0)).getColor());
        bg.recycle();
        // a TitleBar screen's title takes the mode's title colour, so it reads on the bar at night
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(themed.getResources().getColor(day ? R.color.color_title_bar_title_day : R.color.color_title_bar_title_night),
                ((TextView) settings.findViewById(R.id.title)).getCurrentTextColor());

        // a mode change while the home is in front restarts it with the new theme
        DayNightManager.setNightMode(true);
        // The flag was changed after the home activity existed. The change finishes that activity
        // and starts a new TodayPostActivity, and the test polls for the finish before checking
        // the started intent.
        Await.until("restart", themed::isFinishing);
        assertEquals(TodayPostActivity.class.getName(),
                shadowOf(themed).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGuideShowsOncePerKeyAndATapRemovesIt() {
        // The guide is shown into a bare FrameLayout, so the only child that can appear is the
        // guide's own view.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(a);
        assertTrue(new GuidePage(R.layout.press_book_guide_page, "KEY_TEST_GUIDE").show(root));
        assertEquals(1, root.getChildCount());
        // A second page with the same key returns false and adds no child, because that key was
        // already shown once.
        assertFalse(new GuidePage(R.layout.press_book_guide_page, "KEY_TEST_GUIDE").show(root));
        root.getChildAt(0).performClick();
        assertEquals(0, root.getChildCount());
    }

    @Test
    public void commentTextWithEmojiIsRecognised() {
        // A surrogate pair and a single symbol character both count as emoji, while CJK text,
        // full-width punctuation and ASCII do not.
        assertTrue(TextUtil.containsEmoji("好文\uD83D\uDE00"));
        assertTrue(TextUtil.containsEmoji("\u2764"));
        assertFalse(TextUtil.containsEmoji("好文章，赞！abc"));
        assertTrue(TextUtil.isEmpty(""));
    }
}
