/*
 * Lists one author's articles, with the author given as the intent anchor. Unlike the anthology
 * loaders, its requests carry no user token. The first page uses create time 0, and later pages
 * use the last article's create time.
 */
package com.dangdang.lightreading.fragment;

import com.dangdang.lightreading.adapter.ArticleAdapter;
import com.dangdang.lightreading.domain.Article;
import com.dangdang.lightreading.domain.Author;
import com.dangdang.lightreading.request.AuthorDigestListRequest;
import com.dangdang.lightreading.request.RequestCallback;
import com.dangdang.lightreading.ui.TitleBar;
import com.dangdang.lightreading.ui.paging.PagingAdapter;
import com.dangdang.lightreading.ui.paging.PagingSource;

import java.util.List;

/**
 * 作者的文章列表
 * 
 */
public class AuthorFragment extends
		AbstractPagingListFragment<Author, Article> {
	@Override
	protected final PagingSource<Article> createDataSource() {
		return new AuthorLoader(anchor);
	}

	@Override
	protected final PagingAdapter<Article> createAdapter() {
		return new ArticleAdapter(getActivity(), false, true);
	}

	@Override
	protected final void setupTitleBar(TitleBar titleBar) {
		if (anchor != null) {
			titleBar.setTitle(anchor.getName());
		} else {
			// Fallback title used when the intent has no author.
			titleBar.setTitle("无名");
		}
		titleBar.setLeftClickListener(new AuthorCloseClickListener(this));
	}

	/**
	 * 作者数据集
	 * 
	 */
	private final class AuthorLoader implements PagingSource<Article> {
		private Author author;

		public AuthorLoader(Author author) {
			this.author = author;
		}

		@Override
		public final void addData(Article lastItem) {
			// 发送获取作者文章列表请求
			AuthorDigestListRequest articleRequest = new AuthorDigestListRequest(
					lastItem.getCreateTime(), author,
					new RequestResultListener(
							RequestCallback.DataLoadType.DATA_DOWN));
			sendRequest(articleRequest);
		}

		@Override
		public final void removeData(Article lastItem) {
		}

		@Override
		public final void clearData() {
			// 发送获取作者文章列表请求
			AuthorDigestListRequest articleRequest = new AuthorDigestListRequest(
					0, author, new RequestResultListener(
							RequestCallback.DataLoadType.DATA_INITIAL));
			sendRequest(articleRequest);
		}

		@Override
		public final List<Article> getData() {
			// Returning null means the loading view is always shown until the first request
			// answers.
			return null;
		}
	}

}
