package com.dangdang.lightreading.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.activity.AuthorActivity;
import com.dangdang.lightreading.activity.MoodTagActivity;
import com.dangdang.lightreading.activity.TagActivity;
import com.dangdang.lightreading.domain.Author;
import com.dangdang.lightreading.domain.MoodTag;
import com.dangdang.lightreading.domain.Tag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class ArticleListsTest {

    private static AbstractPagingListFragment<?, ?> list(Class<? extends android.app.Activity> type, java.io.Serializable key) {
        StubServer.shared();
        Intent intent = new Intent(ReadingTestSupport.app(), type).putExtra("key_input", key);
        android.support.v4.app.FragmentActivity a =
                (android.support.v4.app.FragmentActivity) Robolectric.buildActivity(type, intent).setup().get();
        return (AbstractPagingListFragment<?, ?>) a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void listsATagsArticlesUnderItsName() {
        Tag tag = new Tag();
        tag.setId(14);
        tag.setName("城市");
        AbstractPagingListFragment<?, ?> f = list(TagActivity.class, tag);
        Await.until("tag rows", () -> f.adapter.getCount() == 8);
        assertEquals("城市", ReadingTestSupport.text(f.getView(), R.id.title));
        assertEquals("慢火车", ReadingTestSupport.title(f.adapter.getView(0, null, f.listView)));
    }

    @Test
    public void listsAMoodsArticlesUnderItsSlogan() {
        AbstractPagingListFragment<?, ?> f = list(MoodTagActivity.class, MoodTag.KAI_XIN);
        Await.until("mood rows", () -> f.adapter.getCount() == 3);
        assertEquals("乐一个", ReadingTestSupport.text(f.getView(), R.id.title));
        assertEquals("旧信", ReadingTestSupport.title(f.adapter.getView(0, null, f.listView)));
    }

    @Test
    public void listsAnAuthorsArticlesUnderTheName() {
        Author author = new Author();
        author.setId(2);
        author.setName("木心");
        AbstractPagingListFragment<?, ?> f = list(AuthorActivity.class, author);
        Await.until("author rows", () -> f.adapter.getCount() == 6);
        assertEquals("木心", ReadingTestSupport.text(f.getView(), R.id.title));
        assertEquals("雨后的巷子", ReadingTestSupport.title(f.adapter.getView(0, null, f.listView)));
    }
}
