/*
 * Checks the paged article lists opened for a tag, a mood and an author: each shows its own
 * heading and the stub server's rows in order. The last test checks PagingListView on its own,
 * with a recording PagingSource. After its loading footer is shown and its items are cleared, an
 * idle scroll must request no further page.
 */
package com.dangdang.lightreading.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.activity.AuthorActivity;
import com.dangdang.lightreading.activity.MoodTagActivity;
import com.dangdang.lightreading.activity.TagActivity;
import com.dangdang.lightreading.domain.Author;
import com.dangdang.lightreading.domain.MoodTag;
import com.dangdang.lightreading.domain.Tag;
import com.dangdang.lightreading.ui.paging.PagingAdapter;
import com.dangdang.lightreading.ui.paging.PagingListView;
import com.dangdang.lightreading.ui.paging.PagingSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class ArticleListsTest {

    /**
     * `key` is handed in as "key_input". The list fragment is taken from R.id.container and
     * returned unchecked; the type parameters don't matter to these tests.
     */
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
        // Tag 14 has eight articles on the stub server; the wait covers the asynchronous load.
        Await.until("tag rows", () -> f.adapter.getCount() == 8);
        assertEquals("城市", ReadingTestSupport.text(f.getView(), R.id.title));
        assertEquals("慢火车", ReadingTestSupport.title(f.adapter.getView(0, null, f.listView)));
    }

    @Test
    public void listsAMoodsArticlesUnderItsSlogan() {
        AbstractPagingListFragment<?, ?> f = list(MoodTagActivity.class, MoodTag.KAI_XIN);
        Await.until("mood rows", () -> f.adapter.getCount() == 3);
        // The heading shows the mood's slogan text, not the enum constant's name.
        assertEquals("乐一个", ReadingTestSupport.text(f.getView(), R.id.title));
        assertEquals("旧信", ReadingTestSupport.title(f.adapter.getView(0, null, f.listView)));
    }

    @Test
    public void listsAnAuthorsArticlesUnderTheName() {
        Author author = new Author();
        author.setId(2);
        author.setName("木心");
        AbstractPagingListFragment<?, ?> f = list(AuthorActivity.class, author);
        // Author 2 has six articles on the stub server, and 雨后的巷子 comes first.
        Await.until("author rows", () -> f.adapter.getCount() == 6);
        assertEquals("木心", ReadingTestSupport.text(f.getView(), R.id.title));
        assertEquals("雨后的巷子", ReadingTestSupport.title(f.adapter.getView(0, null, f.listView)));
    }

    @Test
    public void aScrollStoppingOnAClearedListWithItsFooterAsksForNoPage() {
        android.content.Context context = new android.view.ContextThemeWrapper(ReadingTestSupport.app(), R.style.AppTheme);
        PagingListView list = new PagingListView(context);
        // The adapter only needs to produce some view per row; the test never looks at row
        // content.
        list.setAdapter(new PagingAdapter<String>(context) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return new TextView(parent.getContext());
            }
        });
        final List<Object> asked = new ArrayList<Object>();
        list.setPagingListener(new PagingSource<Object>() {
            // Each page request is recorded, so `asked` stays empty only if no page was asked for.
            public void addData(Object last) { asked.add(last); }
            public void removeData(Object item) { }
            public List<Object> getData() { return null; }
            public void clearData() { }
        });
        list.onDataLoaded(false, true, Arrays.asList("a", "b"));
        // `mOnScrollListener` is the paging listener the list installed on itself. It is read by
        // reflection so scroll callbacks can be driven directly.
        AbsListView.OnScrollListener paging = ReflectionHelpers.getField(list, "mOnScrollListener");
        // First visible position 0 with all rows visible puts the end of the list in view, which
        // adds the loading footer checked below.
        paging.onScroll(list, 0, list.getCount(), list.getCount());
        assertEquals(1, list.getFooterViewsCount());
        // The footer row is disabled, so tapping it never reaches a row click listener.
        assertFalse("a tap on the loading footer reaches no row listener", list.getAdapter().isEnabled(list.getCount() - 1));
        list.clearItems();
        // With the items cleared but the footer still attached, an idle scroll must not ask for
        // another page.
        paging.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(asked.isEmpty());
    }
}

