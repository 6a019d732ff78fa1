/*
 * Scroll listener that PagingListView installs on itself. It forwards every event to the app's
 * listener, and adds the loading footer again once the last row is visible and more pages exist.
 * When scrolling comes to rest with that footer present, it asks the PagingSource for the page
 * after the current last item. It sets the list's loading flag, which only onDataLoaded clears.
 */
package com.dangdang.lightreading.ui.paging;

import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

/**
 * 用于分页监听
 */
final class PagingScrollListener implements AbsListView.OnScrollListener {

	final PagingListView listView;

	PagingScrollListener(PagingListView listView) {
		this.listView = listView;
	}

	/**
	 * Callback method to be invoked while the list view or grid view is being
	 * scrolled. If the view is being scrolled, this method will be called
	 * before the next frame of the scroll is rendered. In particular, it will
	 * be called before any calls to
	 * {@link android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)}.
	 * 
	 * 在滚动事件变化是回调此方法。
	 * 
	 * 例如这个方法可以检测滚动状态{@link AbsListView.OnScrollListener#SCROLL_STATE_FLING} {@link AbsListView.OnScrollListener#SCROLL_STATE_IDLE}
	 * 
	 * @param view
	 *            The view whose scroll state is being reported
	 * @param scrollState
	 *            The current scroll state. One of {@link AbsListView.OnScrollListener#SCROLL_STATE_TOUCH_SCROLL} or
	 *            {@link AbsListView.OnScrollListener#SCROLL_STATE_IDLE}.
	 */
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {

		// Forwarded first, so the app's listener sees every event even when no page is requested.
		if (listView.scrollListener != null) {
			listView.scrollListener.onScrollStateChanged(view, scrollState);
		}

		// No footer means either the end has not been reached or there are no more pages, so
		// nothing is fetched.
		if (listView.getFooterViewsCount() == 0) {
			return;
		}

		// An empty list (cleared with the footer still shown) has no last item to page after.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && listView.loading == false && listView.loadListener != null
				&& listView.getLastItem() != null) {
			PagingListView.logger.log(true, "loading data task..");

			// Set before the request, so further idle events do not send it again before
			// onDataLoaded arrives.
			listView.loading = true;
			ListAdapter adapter = ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
			// The last data row is the cursor for the next page. For example, with 20 rows the
			// item at index 19 goes to addData.
			listView.loadListener.addData(adapter.getItem(adapter.getCount() - 1));
		}
	}

	/**
	 * Callback method to be invoked when the list or grid has been scrolled.
	 * This will be called after the scroll has completed.
	 * 
	 * @param view
	 *            The view whose scroll state is being reported
	 * @param firstVisibleItem
	 *            the index of the first visible cell (ignore if visibleItemCount == 0)
	 * @param visibleItemCount
	 *            the number of visible cells
	 * @param totalItemCount
	 *            the number of items in the list adaptor
	 */
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		if (listView.scrollListener != null) {
			listView.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}

		// 将Footer加入屏幕中
		final int lastVisibleItem = firstVisibleItem + visibleItemCount;

		// Runs on every scroll frame, so this logs often while the list moves.
		PagingListView.logger.log(true, String.format("isLoading is: %b  hasMoreItems is: %b,lastVisibleItem is: %d, totalItemCount is: %d",
				listView.loading, listView.hasMoreItems, lastVisibleItem, totalItemCount));

		// totalItemCount includes footer rows. For example, 20 rows with 8 visible from position
		// 12 gives 12 + 8 = 20, which equals the total, so the footer is added. The footer-count
		// check keeps it from being added twice.
		if (listView.loading == false && listView.hasMoreItems == true && lastVisibleItem == totalItemCount && listView.getFooterViewsCount() == 0) {
			// 如果没有添加footer,就看不到加载视图
			// The footer is not selectable, so a tap on it reaches no row listener.
			listView.addFooterView(listView.getLoadingView(), null, false);
			PagingListView.logger.log(true, "only add footerView.");
		}
	}
}
