/*
 * Drives the comment screen of an article against the stub server. It covers the empty page, the
 * two-character minimum, posting, the count broadcast after a post, liking once, and a like state
 * coming back from the server. `open` builds CommentActivity for an article id and returns its
 * fragment. `drawnLiked` compares a row's like button with the theme's liked drawable. The like
 * checks rebuild row views from the adapter, because a row view is not redrawn in place.
 */
package com.dangdang.lightreading.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.activity.CommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.Await;
import testsupport.SignIn;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    /** The comments screen of an article (its comment count 0 as handed in). */
    private static CommentFragmentV2 open(long targetId) {
        StubServer.shared();
        // Only `targetId` is set, so the comment count handed in is the default 0.
        CommentFragmentV2.CommentInput input = new CommentFragmentV2.CommentInput();
        input.targetId = targetId;
        Intent intent = new Intent(ReadingTestSupport.app(), CommentActivity.class).putExtra("key_input", input);
        CommentActivity a = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        return (CommentFragmentV2) a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void readsLikesAndPostsCommentsAndBroadcastsTheCount() {
        // Posting and liking need a signed-in token, so the sign-in happens before the screen
        // opens.
        SignIn.as("tok-c");
        CommentFragmentV2 f = open(117);
        // an article without comments shows the empty page
        Await.until("empty page", () -> f.loadingFailView.getParent() != null);

        EditText edit = (EditText) f.getView().findViewById(R.id.et_comment);
        edit.setText("好");
        f.getView().findViewById(R.id.send).performClick();
        // One character is refused with a toast and nothing is posted; "读完很安静" is long enough and
        // goes through.
        assertEquals("评论字数不少于两个字哦！", ShadowToast.getTextOfLatestToast());
        edit.setText("读完很安静");
        f.getView().findViewById(R.id.send).performClick();
        Await.until("posted comment", () -> f.adapter.getCount() == 1);
        View row = f.adapter.getView(0, null, f.listView);
        assertEquals("读完很安静", ReadingTestSupport.text(row, R.id.comment));
        // The title shows the comment count, which rises from 0 to 1 after the post.
        assertEquals("1", ReadingTestSupport.text(f.getView(), R.id.title));
        assertEquals("", edit.getText().toString());
        // The last broadcast sent is the count update, carrying the new count 1 in "result_data".
        Intent count = shadowOf(ReadingTestSupport.app()).getBroadcastIntents().get(
                shadowOf(ReadingTestSupport.app()).getBroadcastIntents().size() - 1);
        assertEquals(1, count.getIntExtra("result_data", -1));

        // like it once: the count goes up, the row shows it liked by me and a second tap is refused
        assertFalse(f.adapter.getItem(0).isLikeByMe());
        assertFalse(drawnLiked(f, row));
        row.findViewById(R.id.like_container).performClick();
        Await.until("liked", () -> f.adapter.getItem(0).getLikeCount() == 1);
        // The row is rebuilt from the adapter, because the old view does not redraw after the
        // like.
        row = f.adapter.getView(0, null, f.listView);
        assertEquals("1", ReadingTestSupport.text(row, R.id.like_count));
        assertTrue(f.adapter.getItem(0).isLikeByMe());
        assertTrue(drawnLiked(f, row));
        row.findViewById(R.id.like_container).performClick();
        // A second like is refused locally with a toast.
        assertEquals("您已经点过赞了", ShadowToast.getTextOfLatestToast());

        // the server's list says the comment may no longer be praised: it shows liked by me
        CommentFragmentV2 again = open(117);
        Await.until("comments again", () -> again.adapter.getCount() == 1);
        assertTrue(again.adapter.getItem(0).isLikeByMe());
        assertTrue(drawnLiked(again, again.adapter.getView(0, null, again.listView)));
    }

    /** Whether a row's like button shows the theme's liked picture. */
    private static boolean drawnLiked(CommentFragmentV2 f, View row) {
        TypedArray t = f.getActivity().obtainStyledAttributes(new int[] {R.attr.comment_like_bg_checked});
        int liked = t.getResourceId(0, 0);
        t.recycle();
        // The like button's drawable is compared by resource id with the drawable the theme's
        // checked attribute resolves to.
        return liked == shadowOf(((ImageButton) row.findViewById(R.id.comment_like)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsAnArticlesComments() {
        CommentFragmentV2 f = open(118);
        // Article 118 has two comments on the stub server, and the title shows the same count, 2.
        Await.until("comments", () -> f.adapter.getCount() == 2);
        assertEquals("写得真好", ReadingTestSupport.text(f.adapter.getView(0, null, f.listView), R.id.comment));
        assertEquals("读者甲", ReadingTestSupport.text(f.adapter.getView(0, null, f.listView), R.id.nick));
        assertEquals("2", ReadingTestSupport.text(f.getView(), R.id.title));
    }
}
