/*
 * Pull-to-refresh list that replaces the library's default list with a PagingListView, so callers
 * can cast its refreshable view to PagingListView; the XML attributes given to this widget reach
 * the inner list.
 */
package com.dangdang.lightreading.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.dangdang.lightreading.ui.paging.PagingListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Pull-to-refresh list whose refreshable view is a PagingListView (the home feed and the comment
 * list cast it so).
 */
public class PagingPullToRefreshListView extends PullToRefreshListView {

	public PagingPullToRefreshListView(Context context) {
		super(context);
	}

	public PagingPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createListView(Context context, AttributeSet attrs) {
		return new PagingListView(context, attrs);
	}
}
