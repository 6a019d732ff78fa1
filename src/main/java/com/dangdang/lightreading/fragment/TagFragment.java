/*
 * Shows the articles of one tag using the generic paging-list fragment, whose anchor holds the
 * Tag. Each PagingSource call becomes a SignDigestListRequest for that tag. clearData fetches the
 * first page with cursor 0, addData fetches older entries before a given article's create time,
 * and removeData does nothing. Responses go to the base's RequestResultListener tagged with their
 * load type.
 */
package com.dangdang.lightreading.fragment;

import com.dangdang.lightreading.adapter.ArticleAdapter;
import com.dangdang.lightreading.domain.Article;
import com.dangdang.lightreading.domain.Tag;
import com.dangdang.lightreading.request.RequestCallback.DataLoadType;
import com.dangdang.lightreading.request.SignDigestListRequest;
import com.dangdang.lightreading.ui.TitleBar;
import com.dangdang.lightreading.ui.paging.PagingAdapter;
import com.dangdang.lightreading.ui.paging.PagingSource;

import java.util.List;

public class TagFragment extends AbstractPagingListFragment<Tag,Article> {
	
	@Override
	protected PagingSource createDataSource() {
		// The tag is captured when the source is created, so a later change to anchor does not
		// reach this source.
		return new TagPagingDataCallback(anchor);  //获取某个标签的文章的回调
	}

	@Override
	protected PagingAdapter createAdapter() {
		return new ArticleAdapter(getActivity(), true, false);
	}
	
	@Override
	protected void setupTitleBar(TitleBar titleBar) {
		if (anchor != null) {
			// The fallback title appears only when no Tag was supplied as the anchor.
			titleBar.setTitle(anchor.getName());
		} else {
			titleBar.setTitle("没传进来");
		}

		titleBar.setLeftClickListener(new TagFinishClickListener(TagFragment.this));
	}
	
	private final class TagPagingDataCallback implements PagingSource {

		private Tag tag;

		public TagPagingDataCallback(Tag tag) {
			this.tag = tag;
		}

		@Override
		public List<Article> getData() {
			// The source keeps no list of its own. Items live with the adapter and list, so
			// callers get null here.
			return null;
		}

		@Override
		public void addData(Object data) {
			// data must be an Article: any other type throws ClassCastException, and null fails at
			// getCreateTime. Its create time is the cursor for the next older page.
			Article anchor = (Article) data;
			SignDigestListRequest request = new SignDigestListRequest(anchor.getCreateTime(), tag, new RequestResultListener(DataLoadType.DATA_DOWN));
			sendRequest(request);
		}

		/**
		 * Pulling for newer items sends no request, so only initial and older-page loads reach the
		 * server.
		 */
		@Override
		public void removeData(Object data) {
		}

		@Override
		public void clearData() {
			// A cursor of 0 marks the first-page request, which is reported as DATA_INITIAL.
			SignDigestListRequest request = new SignDigestListRequest(0L,tag, new RequestResultListener(DataLoadType.DATA_INITIAL));
			sendRequest(request);
		}
	}
}
