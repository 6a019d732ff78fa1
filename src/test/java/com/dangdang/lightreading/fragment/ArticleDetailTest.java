/*
 * Opens DetailActivity on a list of articles and checks what the shown DetailContentFragment binds
 * from the stub server. The checks cover the header, labels, WebView page, read mark, favouriting,
 * links to comments, pictures and the book, and turning to the next article. `open` builds the
 * activity from article ids and a start index. `awaitBound` polls until the fragment in the detail
 * container shows the expected title, and each test does its checks only after that. `open` and
 * `awaitBound` are public so other tests can reuse them.
 */
package com.dangdang.lightreading.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.activity.CommentActivity;
import com.dangdang.lightreading.activity.DetailActivity;
import com.dangdang.lightreading.activity.ImageViewActivity;
import com.dangdang.lightreading.activity.LoginActivity;
import com.dangdang.lightreading.cache.manager.ReadArticleManager;
import com.dangdang.lightreading.common.BroadcastHelper;
import com.dangdang.lightreading.domain.ChapterInfo;
import com.dangdang.lightreading.js.DetailJsListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ReadingEndpoints;
import stubserver.StubServer;
import testsupport.Await;
import testsupport.SignIn;

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest {

    /**
     * `ids` gives the articles in reading order and `index` picks the one shown first. The titles
     * put in the ChapterInfo entries are placeholders; the shown titles come from the server.
     */
    public static DetailActivity open(int index, long... ids) {
        // Called for its side effect only; the returned server is not used here.
        StubServer.shared();
        List<ChapterInfo> chapters = new ArrayList<ChapterInfo>();
        for (long id : ids) {
            chapters.add(new ChapterInfo(id, "文章" + id));
        }
        Intent intent = new Intent(ReadingTestSupport.app(), DetailActivity.class);
        intent.putExtra("key_input", (java.io.Serializable) chapters);
        intent.putExtra("key_input_index", index);
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    private static DetailContentFragment shown(DetailActivity a) {
        return (DetailContentFragment) a.getSupportFragmentManager().findFragmentById(R.id.detail_container_id);
    }

    public static DetailContentFragment awaitBound(DetailActivity a, String title) {
        // Matching on the title waits for the fragment to be bound to loaded data, not just
        // created. After a page turn the container can briefly hold the old fragment.
        Await.until("detail of " + title, () -> shown(a) != null && shown(a).getView() != null
                && title.equals(ReadingTestSupport.text(shown(a).getView(), R.id.title_id)));
        return shown(a);
    }

    /** The drawable the activity's day or night theme gives an attribute. */
    private static int themed(DetailActivity a, int attr) {
        // Resolving the attribute through the activity's theme gives the drawable id for the
        // current day or night mode. The result is 0 when the theme does not set it.
        android.content.res.TypedArray t = a.obtainStyledAttributes(new int[] {attr});
        int id = t.getResourceId(0, 0);
        t.recycle();
        return id;
    }

    @Test
    public void readsAnArticleWithItsPageAndTurnsToTheNextOne() {
        DetailActivity a = open(0, 118, 117);
        DetailContentFragment f = awaitBound(a, "清晨的书店");
        View v = f.getView();
        // These header values are the stub server's data for article 118.
        assertEquals("2", ReadingTestSupport.text(v, R.id.review_count_id));
        assertEquals("撒哈拉的故事", ReadingTestSupport.text(v, R.id.bookinfo_caption));
        assertEquals("沙漠里的日常，平淡又明亮。", ReadingTestSupport.text(v, R.id.bookinfo_digest));
        assertEquals("生活", ReadingTestSupport.text(v, R.id.label_first_id));
        // Article 118 has fewer than three labels and no mood tag, so those views are hidden.
        assertEquals(View.GONE, v.findViewById(R.id.label_three_id).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.moodtag_id).getVisibility());
        // Binding the article also records it as read.
        assertTrue(ReadArticleManager.isRead(118));
        String page = shadowOf((WebView) v.findViewById(R.id.detail_content_id)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("清晨的书店的正文"));
        // The article body is wrapped in a styled page before loading, as the "marginLeft" in the
        // loaded HTML shows.
        assertTrue(page.contains("marginLeft"));

        // `turnChapter(false)` moves to the next article, from index 0 (118) to index 1 (117), and
        // returns true.
        assertTrue(f.turnChapter(false));
        DetailContentFragment next = awaitBound(a, "雨后的巷子");
        assertEquals(1, next.chapterIndex);
        assertEquals(View.VISIBLE, next.getView().findViewById(R.id.moodtag_id).getVisibility());
        // At the last article there is no next one, so the call returns false.
        assertFalse(next.turnChapter(false));
    }

    @Test
    public void aTagLabelTappedWhileTheFailViewShowsDoesNothing() {
        // Id 99999 has no article on the stub server, so loading fails and the fail view shows.
        DetailActivity a = open(0, 99999);
        Await.until("fail view", () -> shown(a) != null && shown(a).getView() != null
                && shown(a).failView.getVisibility() == View.VISIBLE);
        shown(a).getView().findViewById(R.id.label_first_id).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void favoursAndUnfavoursWhenSignedInElseOpensSignIn() {
        DetailActivity a = open(0, 118);
        DetailContentFragment f = awaitBound(a, "清晨的书店");
        f.getView().findViewById(R.id.detail_favor_id).performClick();
        // Tapping favour while signed out opens the sign-in screen instead of calling the server.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        SignIn.as("tok-fav");
        ImageView favor = (ImageView) f.getView().findViewById(R.id.detail_favor_id);
        favor.performClick();
        // `markedFavor` flips only after the server answers, so the test waits for it before
        // checking the server and the icon.
        Await.until("favoured", () -> f.markedFavor);
        assertTrue(ReadingEndpoints.favourites("tok-fav").contains(118L));
        // The favour icon's drawable must be the theme's selected variant after favouriting and
        // the plain one after unfavouring.
        assertEquals(themed(a, R.attr.detail_favor_selected), shadowOf(favor.getDrawable()).getCreatedFromResId());
        favor.performClick();
        Await.until("unfavoured", () -> !f.markedFavor);
        assertFalse(ReadingEndpoints.favourites("tok-fav").contains(118L));
        assertEquals(themed(a, R.attr.detail_favor), shadowOf(favor.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void opensCommentsPicturesAndTheBookAndTakesTheNewCommentCount() {
        DetailActivity a = open(0, 118);
        DetailContentFragment f = awaitBound(a, "清晨的书店");
        View v = f.getView();
        v.findViewById(R.id.detail_review_id).performClick();
        Intent comments = shadowOf(a).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        CommentFragmentV2.CommentInput input = (CommentFragmentV2.CommentInput) comments.getSerializableExtra("key_input");
        assertEquals(118L, input.targetId);
        // The comment screen receives the same count (2) that the badge shows, together with the
        // article id.
        assertEquals(2, input.commentCount);

        // The count-updated broadcast carries the new count (3), and the fragment's receiver
        // copies it into the review badge.
        BroadcastHelper.sendActionBroadcast("action_comment_count_updated", null, 3, a);
        Await.until("badge", () -> "3".equals(ReadingTestSupport.text(v, R.id.review_count_id)));

        // The JavaScript bridge's `openImage` passes the picture URL unchanged to
        // ImageViewActivity in the "detail_open_image" extra.
        new DetailJsListener(a).openImage("http://pic/x.png");
        Intent image = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("http://pic/x.png", image.getStringExtra("detail_open_image"));

        v.findViewById(R.id.buy_ebook_id).performClick();
        Intent book = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, book.getAction());
        // The buy-book button opens a browser URL that ends with the article's book product id.
        assertTrue(book.getDataString().endsWith("&productId=1900001"));
    }
}
