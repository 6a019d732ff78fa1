/*
 * ListView that pages in data. A footer loading view is shown when the user reaches the end, and
 * the scroll listener asks the PagingSource for the page after the last item. The caller reports
 * back through onDataLoaded, which removes the footer, records whether more pages exist and merges
 * the rows into the PagingAdapter. The loading and hasMoreItems flags are shared with
 * PagingScrollListener: they block duplicate requests and decide whether the footer is added
 * again. The internal scroll listener is installed once in init, and setOnScrollListener only
 * stores the caller's listener, which that internal one forwards to.
 */
package com.dangdang.lightreading.ui.paging;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.dangdang.lightreading.ui.jazzylistview.JazzyListView;
import com.dangdang.zframework.log.Logger;

import java.util.List;

/**
 * 分页列表 可以结合PagingAdapter实现分页. <br>
 */
public class PagingListView extends JazzyListView {

	static final Logger logger = Logger.getLogger(PagingListView.class);

	/**
	 * Written only by onDataLoaded. It starts false, so the footer is not added again until a
	 * loaded page reports more.
	 */
	boolean hasMoreItems;
	/**
	 * True from the moment a page is requested until onDataLoaded runs, and blocks further
	 * requests meanwhile.
	 */
	boolean loading;

	PagingSource loadListener;
	OnScrollListener scrollListener;

	private View loadingView;

	public PagingListView(Context context) {
		super(context);
		init();
	}

	public PagingListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public PagingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Creates one loading view lazily and then reuses it, so every add and remove call refers to
	 * the same footer instance.
	 */
	final View getLoadingView() {
		if (loadingView == null) {
			loadingView = new DefaultLoadingView(getContext());
		}
		return loadingView;
	}

	public final void setPagingListener(PagingSource listener) {
		this.loadListener = listener;
	}

	/**
	 * 当数据加载完成后，调用此方法更新数据
	 * 
	 * @param addFirst
	 *            true:add before old items
	 * @param hasMoreItems
	 *            true:has more
	 * @param items
	 *            the data
	 */
	public final void onDataLoaded(boolean addFirst, boolean hasMoreItems, List<? extends Object> items) {
		// 1.数据已经加载完成，首先移除loadingView
		removeFooterView(getLoadingView());

		// 2.是否还有更多的数据加载，当然也是依赖于服务器的，从服务器加载完数据后，就知道是否还有更多的数据加载。
		this.hasMoreItems = hasMoreItems;

		// 3.移除loading状态,可以在下次加载了。
		loading = false;

		// 4.更新数据，如果addFirst是false，则进行数据的追加，否则添加到原有数据之前
		if (items != null && items.size() > 0) {
			// Assumes getAdapter returns the HeaderViewListAdapter wrapper that ListView creates
			// when a footer exists at setAdapter time, which init guarantees.
			ListAdapter adapter = ((HeaderViewListAdapter) getAdapter()).getWrappedAdapter();
			if (adapter instanceof PagingAdapter) {
				if (addFirst) {
					((PagingAdapter) adapter).addItemsFirst(items);
				} else {
					((PagingAdapter) adapter).addItems(items);
				}
			}
		}
	}

	private void init() {
		// Adding the footer before any adapter is set makes ListView wrap the later adapter in a
		// HeaderViewListAdapter, and the casts in this class rely on that wrapper.
		addFooterView(getLoadingView());

		// Goes straight to super because the override below only stores the listener and never
		// installs it.
		super.setOnScrollListener(new PagingScrollListener(this));
	}

	/**
	 * @param adapter
	 *            The ListAdapter to return data from.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer from init was only needed to get the wrapper. Removing it means the list
		// shows no spinner until the scroll listener adds the footer again.
		super.setAdapter(adapter);

		// 移除之前添加的loadingView
		removeFooterView(getLoadingView());
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Keeps the caller's listener for forwarding instead of replacing the paging listener.
		this.scrollListener = l;
	}

	/**
	 * 清空item
	 */
	public final void clearItems() {
		ListAdapter adapter = ((HeaderViewListAdapter) getAdapter()).getWrappedAdapter();
		if (adapter instanceof PagingAdapter) {
			((PagingAdapter) adapter).clearItems();
		}
	}

	public final Object getFirstItem() {
		ListAdapter adapter = (((HeaderViewListAdapter) getAdapter()).getWrappedAdapter());
		// Returns null for an empty adapter. Footer rows never count because the wrapped adapter
		// is queried, not the wrapper.
		return adapter.getCount() > 0 ? adapter.getItem(0) : null;
	}

	public final Object getLastItem() {
		ListAdapter adapter = (((HeaderViewListAdapter) getAdapter()).getWrappedAdapter());
		return adapter.getCount() > 0 ? adapter.getItem(adapter.getCount() - 1) : null;
	}
}
