/*
 * Drives the home feed fragment end to end against the stub server. Each test builds the home
 * screen through ReadingTestSupport.home, waits with Await.until for the adapter to fill, then
 * checks the rows, paging, navigation or fail view. The server's feed status is a static field
 * that all tests share: the failure test sets it to 500, and the @After method puts it back to 200
 * so later tests load normally.
 */
package com.dangdang.lightreading.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.activity.DetailActivity;
import com.dangdang.lightreading.domain.ChapterInfo;
import com.dangdang.lightreading.ui.LoadingFailtView;
import com.dangdang.lightreading.ui.PictureArticleView;
import com.dangdang.lightreading.ui.TextArticleView;
import com.dangdang.lightreading.ui.TextPictureArticleView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ReadingEndpoints;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /**
     * This runs after every test, pass or fail, because feedStatus is static and a leftover 500
     * would make the next test's first load fail.
     */
    @After
    public void serverUp() {
        ReadingEndpoints.feedStatus = 200;
    }

    @Test
    public void showsTheFeedByCardTypePagesOlderAndOpensAnArticle() {
        TodayPostFragmentV2 f = ReadingTestSupport.home();
        // The first page from the stub server holds 15 rows. Waiting on the count keeps the test
        // from reading the adapter before the asynchronous request returns.
        Await.until("first page", () -> f.adapter.getCount() == 15);
        // the newest row starts below the title bar
        assertTrue(f.pullToRefreshListView.getTop() >= f.getView().findViewById(R.id.toolbar_container).getBottom());
        ViewGroup list = f.pagingListView;
        // Rows 0, 1 and 2 of the first page carry different card types, so the adapter builds a
        // different view class at each of these positions.
        assertTrue(f.adapter.getView(0, null, list) instanceof TextArticleView);
        assertTrue(f.adapter.getView(1, null, list) instanceof TextPictureArticleView);
        assertTrue(f.adapter.getView(2, null, list) instanceof PictureArticleView);
        View first = f.adapter.getView(0, null, list);
        assertEquals("清晨的书店", ReadingTestSupport.title(first));
        assertEquals("林夕", ReadingTestSupport.text(first, R.id.author));
        assertEquals("生活", ReadingTestSupport.text(first, R.id.tag));

        // the end of the list asks for the page older than the last row (cursor sortPage)
        f.pagingCallback.addData(f.adapter.getItem(14));
        // The last row (index 14) is passed as the paging anchor, so the fragment requests the
        // older page. Its 3 rows are appended to the list: 15 + 3 = 18.
        Await.until("older page", () -> f.adapter.getCount() == 18);
        assertEquals("归途", ReadingTestSupport.title(f.adapter.getView(17, null, list)));

        // Clicking the third row starts DetailActivity with the whole loaded list and the clicked
        // position. Index 2 in that list is chapter 116.
        f.adapter.getView(2, null, list).performClick();
        Intent next = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("key_input_index", -1));
        assertEquals(116L, ((List<ChapterInfo>) next.getSerializableExtra("key_input")).get(2).getmChapterId());
    }

    @Test
    public void aFailedFirstLoadShowsTheFailViewAndRetryLoads() {
        // This is set before home() so that the very first feed request fails.
        ReadingEndpoints.feedStatus = 500;
        TodayPostFragmentV2 f = ReadingTestSupport.home();
        Await.until("fail view", () -> f.loadingFailView.getParent() != null);
        assertEquals(0, f.adapter.getCount());
        ReadingEndpoints.feedStatus = 200;
        // With the status back at 200, the retry button on the fail view requests the first page
        // again. A successful load detaches the fail view, so its parent returns to null.
        f.loadingFailView.findViewById(R.id.prompt_btn).performClick();
        Await.until("rows after retry", () -> f.adapter.getCount() == 15);
        assertEquals(null, f.loadingFailView.getParent());
    }
}
