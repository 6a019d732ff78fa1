/*
 * Shows a paged list of articles for the MoodTag held in the inherited anchor. createDataSource
 * wraps that tag in MoodPagingCallback, which turns paging events into MoodDigestListRequest
 * calls. A reset loads the first page with cursor 0 as DATA_INITIAL, and a load-more uses the
 * given article's createTime as the cursor with DATA_DOWN. The title shows the tag's slogan, and a
 * fixed fallback text is used when no tag was supplied.
 */
package com.dangdang.lightreading.fragment;

import com.dangdang.lightreading.adapter.ArticleAdapter;
import com.dangdang.lightreading.domain.Article;
import com.dangdang.lightreading.domain.MoodTag;
import com.dangdang.lightreading.request.MoodDigestListRequest;
import com.dangdang.lightreading.request.RequestCallback;
import com.dangdang.lightreading.ui.TitleBar;
import com.dangdang.lightreading.ui.paging.PagingAdapter;
import com.dangdang.lightreading.ui.paging.PagingSource;

import java.util.List;

public class MoodFragment extends AbstractPagingListFragment<MoodTag, Article> {
    @Override
    protected final PagingSource<Article> createDataSource() {
        return new MoodPagingCallback(anchor);
    }

    @Override
    protected final PagingAdapter<Article> createAdapter() {
        return new ArticleAdapter(getActivity(), true, true);
    }

    @Override
    protected final void setupTitleBar(TitleBar titleBar) {
        // MoodTag.EMPTY is treated like null, so both show the fallback title.
        if (anchor != null && anchor != MoodTag.EMPTY) {
            titleBar.setTitle(anchor.getSlogan());
        } else {
            titleBar.setTitle("没传进来");
        }

        titleBar.setLeftClickListener(new MoodCloseClickListener(this));
    }

    private final class MoodPagingCallback implements PagingSource {
        /**
         * Captured at construction, so later changes to anchor do not reach this source.
         */
        private MoodTag moodTag;

        public MoodPagingCallback(MoodTag tag) {
            moodTag = tag;
        }

        @Override
        public final List<Article> getData() {
            return null;
        }

        @Override
        public final void addData(Object data) {
            // The argument must be an Article, or the cast throws ClassCastException; its
            // createTime is the cursor for the next page.
            Article article = (Article) data;
            MoodDigestListRequest request = new MoodDigestListRequest(article.getCreateTime(), moodTag, new RequestResultListener(RequestCallback.DataLoadType.DATA_DOWN));
            sendRequest(request);
        }

        @Override
        public final void clearData() {
            // Cursor 0 requests the first page, and DATA_INITIAL marks the response as a fresh
            // load rather than an append.
            MoodDigestListRequest request = new MoodDigestListRequest(0L, moodTag, new RequestResultListener(RequestCallback.DataLoadType.DATA_INITIAL));
            sendRequest(request);
        }

        @Override
        public final void removeData(Object data) {
        }
    }
}
