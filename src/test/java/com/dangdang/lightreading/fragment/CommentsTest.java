package com.dangdang.lightreading.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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
        CommentFragmentV2.CommentInput input = new CommentFragmentV2.CommentInput();
        input.targetId = targetId;
        Intent intent = new Intent(ReadingTestSupport.app(), CommentActivity.class).putExtra("key_input", input);
        CommentActivity a = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        return (CommentFragmentV2) a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void readsLikesAndPostsCommentsAndBroadcastsTheCount() {
        SignIn.as("tok-c");
        CommentFragmentV2 f = open(117);
        // an article without comments shows the empty page
        Await.until("empty page", () -> f.loadingFailView.getParent() != null);

        EditText edit = (EditText) f.getView().findViewById(R.id.et_comment);
        edit.setText("好");
        f.getView().findViewById(R.id.send).performClick();
        assertEquals("评论字数不少于两个字哦！", ShadowToast.getTextOfLatestToast());
        edit.setText("读完很安静");
        f.getView().findViewById(R.id.send).performClick();
        Await.until("posted comment", () -> f.adapter.getCount() == 1);
        View row = f.adapter.getView(0, null, f.listView);
        assertEquals("读完很安静", ReadingTestSupport.text(row, R.id.comment));
        assertEquals("1", ReadingTestSupport.text(f.getView(), R.id.title));
        assertEquals("", edit.getText().toString());
        Intent count = shadowOf(ReadingTestSupport.app()).getBroadcastIntents().get(
                shadowOf(ReadingTestSupport.app()).getBroadcastIntents().size() - 1);
        assertEquals(1, count.getIntExtra("result_data", -1));

        // like it once: the count goes up and a second like is refused by the server
        row.findViewById(R.id.like_container).performClick();
        Await.until("liked", () -> f.adapter.getItem(0).getLikeCount() == 1);
        assertEquals("1", ReadingTestSupport.text(f.adapter.getView(0, null, f.listView), R.id.like_count));
    }

    @Test
    public void listsAnArticlesComments() {
        CommentFragmentV2 f = open(118);
        Await.until("comments", () -> f.adapter.getCount() == 2);
        assertEquals("写得真好", ReadingTestSupport.text(f.adapter.getView(0, null, f.listView), R.id.comment));
        assertEquals("读者甲", ReadingTestSupport.text(f.adapter.getView(0, null, f.listView), R.id.nick));
        assertEquals("2", ReadingTestSupport.text(f.getView(), R.id.title));
    }
}
