/*
 * Shows the home article feed in a pull-to-refresh paging list. PagingDataCallback turns paging
 * calls into HomePageRequests carrying the night-mode flag. ArticleRequestCallback feeds results
 * into the list, advances the shared upCursor and downCursor, and routes success or failure to
 * PagingViewCallback by load type. createView shows the loading state and then asks for the
 * initial page. ScrollDirectionDetector reports scroll direction to a visibility toggler.
 */
package com.dangdang.lightreading.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.adapter.ArticleAdapter;
import com.dangdang.lightreading.common.DayNightManager;
import com.dangdang.lightreading.common.ToastUtil;
import com.dangdang.lightreading.domain.Article;
import com.dangdang.lightreading.request.HomePageRequest;
import com.dangdang.lightreading.request.HomePageRequest.HomePageResult;
import com.dangdang.lightreading.request.RequestCallback;
import com.dangdang.lightreading.request.RequestCallback.DataLoadType;
import com.dangdang.lightreading.request.ServerStatus;
import com.dangdang.lightreading.ui.LoadingFailtView;
import com.dangdang.lightreading.ui.paging.PagingAdapter;
import com.dangdang.lightreading.ui.paging.PagingListView;
import com.dangdang.lightreading.ui.paging.PagingListener;
import com.dangdang.lightreading.ui.paging.PagingSource;
import com.dangdang.zframework.network.request.Request;
import com.dangdang.zframework.network.request.ResponseListener.NetworkResponse;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.ILoadingLayout;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class TodayPostFragment extends LightReadingBaseFragment {

	PullToRefreshListView listView;
	PagingListView pagingListView;
	ImageButton backToTopButton;

	private View toolbarContainer;

	private ImageButton personalCenterButton;

	private PagingAdapter pagingAdapter;

	PagingSource dataCallback;
	PagingListener uiCallback;

	// 下拉刷新的标志,也是下次刷取新数据的句柄
	private long upCursor;

	// 加载更多的标志,也是下次刷取旧数据的句柄
	private long downCursor;

	LoadingFailtView loadingFailView;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.today_post_fragment, null);

		listView = (PullToRefreshListView) rootView.findViewById(R.id.list_today_post);
		pagingListView = (PagingListView) listView.getRefreshableView();
		backToTopButton = (ImageButton) rootView.findViewById(R.id.back_top);
		personalCenterButton = (ImageButton) rootView.findViewById(R.id.personal_center);

		toolbarContainer = rootView.findViewById(R.id.toolbar_container);

		dataCallback = new PagingDataCallback();
		uiCallback = new PagingViewCallback();
		pagingAdapter = new ArticleAdapter(getActivity(), true, true);
		pagingListView.setAdapter(pagingAdapter);
		// Only the data source is registered with the list. uiCallback is invoked solely from
		// ArticleRequestCallback.
		pagingListView.setPagingListener(dataCallback);

		// A single fail view is created once and added to the list's parent whenever an initial
		// load fails.
		loadingFailView = new LoadingFailtView(getActivity());

		// The mode-change listener is set through a static call on DayNightManager rather than on
		// this fragment's views.
		DayNightManager.setModeChangeListener(new TodayPostNightModeCallback(TodayPostFragment.this));

		listView.setOnRefreshListener(new TodayPostRefreshListener(TodayPostFragment.this));

		backToTopButton.setOnClickListener(new TodayPostScrollTopClickListener(TodayPostFragment.this));
		personalCenterButton.setOnClickListener(new TodayPostActivityClickForwarder(TodayPostFragment.this));
		pagingListView.setOnScrollListener(new ScrollDirectionDetector(new TodayPostVisibilityToggler(TodayPostFragment.this)));

		// The loading indicator is shown before the request is sent, so a response that arrives
		// quickly still finds it to hide.
		uiCallback.onLoadStart();
		dataCallback.clearData();
		return rootView;
	}

	@Override
	public void initData() {
	}

	@Override
	public void releaseResources() {
	}

	private final class PagingDataCallback implements PagingSource {

		@Override
		public List<Article> getData() {
			return null;
		}

		@Override
		public void addData(Object data) {
			// An older-page request passes true, the anchor article's id and downCursor. A null
			// anchor falls back to a full initial load.
			Article anchor = (Article) data;
			if (anchor != null) {
				HomePageRequest request = new HomePageRequest(!DayNightManager.isDayModeActive(), true, anchor.getId(), downCursor, new ArticleRequestCallback(
						DataLoadType.DATA_DOWN));
				sendRequest(request);
			} else {
				clearData();
			}
		}

		@Override
		public void removeData(Object data) {
			// A newer-page request passes false, the anchor id and upCursor, and its result is
			// tagged DATA_UP.
			Article anchor = (Article) data;
			if (anchor != null) {
				HomePageRequest request = new HomePageRequest(!DayNightManager.isDayModeActive(), false, anchor.getId(), upCursor, new ArticleRequestCallback(
						DataLoadType.DATA_UP));
				sendRequest(request);
			} else {
				clearData();
			}
		}

		@Override
		public void clearData() {
			// Both id and cursor are -1 for the initial page. The night flag is the inverse of day
			// mode.
			HomePageRequest request = new HomePageRequest(!DayNightManager.isDayModeActive(), false, -1L, -1L, new ArticleRequestCallback(DataLoadType.DATA_INITIAL));
			sendRequest(request);
		}
	}

	final class PagingViewCallback implements PagingListener {
		final TodayPostFragment fragment = TodayPostFragment.this;

		@Override
		public void onLoadStart() {
			showLoading((ViewGroup) listView.getParent(), R.string.loading_loading);
		}

		@Override
		public void onLoadSuccess(Object data) {
			HomePageResult result = (HomePageResult) data;
			hideLoading((ViewGroup) listView.getParent());
			Calendar c = Calendar.getInstance();
			// Calendar.MONTH is zero-based, hence +1, and fields are not zero-padded. For example,
			// March 5 at 09:07 shows as "3-5 9:7".
			listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("上次更新时间: " + String.format("%d-%d %d:%d", c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));
			showRefreshResult(result);
		}

		@Override
		public void onRefreshSuccess(Object data) {
			HomePageResult result = (HomePageResult) data;
			showRefreshResult(result);
			Calendar c = Calendar.getInstance();
			listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("上次更新时间: " + String.format("%d-%d %d:%d", c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));
		}

		@Override
		public void onLoadMoreSuccess(Object data) {
			HomePageResult result = (HomePageResult) data;
			showRefreshResult(result);
		}

		@Override
		public void onLoadFailed(NetworkResponse error) {
			hideLoading((ViewGroup) listView.getParent());
			// Without network no retry listener is set, since retrying cannot help. Any other
			// status gets a retry handler.
			switch (error.statusCode) {
			case Request.HTTP_FAIL_NO_NETWORK:
				loadingFailView.setText(R.string.loading_fail_no_network);
				loadingFailView.setRetryListener(null);
				break;
			default:
				loadingFailView.setText(R.string.loading_fail_page_not_found);
				loadingFailView.setRetryListener(new TodayPostRetryClickListener(PagingViewCallback.this));
				break;
			}
			((ViewGroup) listView.getParent()).addView(loadingFailView);
			// The fail view was just added last in its parent's drawing order, so the toolbar
			// container is raised within its own parent to stay in front.
			toolbarContainer.bringToFront();
		}

		@Override
		public void onLoadMoreFailed(NetworkResponse error) {
			showErrorToast(error);
		}

		@Override
		public void onRefreshFailed(NetworkResponse error) {
			showErrorToast(error);
		}

		private void showRefreshResult(final HomePageResult result) {

			// The pull animation is ended only if one is running, so the same method serves
			// initial loads, refreshes and load-more.
			if (listView.isRefreshing()) {
				// 站在刷新事件角度看，结束这场刷新
				listView.onRefreshComplete();
			}

			ILoadingLayout footerLayout = listView.getLoadingLayoutProxy(false, true);
			// When the page crosses into an older day, the footer's pull and release labels
			// announce that day's date and weekday.
			if (result.crossDayOld) {
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(result.pageTime);
				// The zone is set after the time, and Calendar recomputes fields on the next get,
				// so date and weekday are read in GMT+8.
				c.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
				String hint;
				switch (c.get(Calendar.DAY_OF_WEEK)) {
				// Calendar numbers weekdays from 1 for Sunday to 7 for Saturday, which is the
				// order of the cases here.
				case 1:
					hint = "星期日";
					break;
				case 2:
					hint = "星期一";
					break;
				case 3:
					hint = "星期二";
					break;
				case 4:
					hint = "星期三";
					break;
				case 5:
					hint = "星期四";
					break;
				case 6:
					hint = "星期五";
					break;
				case 7:
					hint = "星期六";
					break;
				default:
					hint = null;
				}

				String theLast = String.format("即将翻篇到%d年%d月%d日 %s", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), hint);
				footerLayout.setPullLabel(theLast);
				footerLayout.setReleaseLabel(theLast);
			}

			// The list update is posted 300 ms later through the fragment's view, so the view must
			// still exist when a response arrives.
			getView().postDelayed(new PostListUpdateRunnable(PagingViewCallback.this, result), 300);
		}

		private void showErrorToast(NetworkResponse error) {

			if (listView.isRefreshing()) {
				listView.onRefreshComplete();
			}

			String toast;

			switch (error.statusCode) {
			case Request.HTTP_FAIL_NO_NETWORK:
				toast = getResources().getString(R.string.loading_fail_no_network);
				break;
			default:
				toast = getResources().getString(R.string.loading_fail_server_error);
				break;
			}
			ToastUtil.showAtBottom(getActivity(), toast);
		}
	}

	protected final class ArticleRequestCallback implements RequestCallback {

		private DataLoadType requestType;

		public ArticleRequestCallback(DataLoadType requestType) {
			this.requestType = requestType;
		}

		@Override
		public void onSuccess(NetworkResponse response, ServerStatus status, Object data) {
			HomePageRequest.HomePageResult result = (HomePageRequest.HomePageResult) data;
			// Crossing into a new day empties the list before the new digests are handed over.
			if (result.crossDayNew) {
				// 清空界面
				pagingListView.clearItems();
			}

			// The first flag is true only for a DATA_UP result, and the second is the inverse of
			// crossDayOld.
			pagingListView.onDataLoaded(requestType == DataLoadType.DATA_UP, !result.crossDayOld, result.digestList);
			// 更新下一次刷新的anchor
			if (result.crossDayNew || requestType == DataLoadType.DATA_UP) {
				upCursor = result.pageTime;
			}
			if (result.crossDayNew || requestType == DataLoadType.DATA_DOWN) {
				downCursor = result.pageTime;
			}

			switch (requestType) {
			case DATA_INITIAL:
				uiCallback.onLoadSuccess(result);
				break;
			case DATA_UP:
				uiCallback.onRefreshSuccess(result);
				break;
			case DATA_DOWN:
				uiCallback.onLoadMoreSuccess(result);
				break;
			}
		}

		@Override
		public void onFailure(final NetworkResponse response) {
			// The list is told the load ended with no items before the UI callback matching the
			// load type reacts.
			pagingListView.onDataLoaded(false, false, null);
			switch (requestType) {
			case DATA_INITIAL:
				uiCallback.onLoadFailed(response);
				break;
			case DATA_UP:
				uiCallback.onRefreshFailed(response);
				break;
			case DATA_DOWN:
				uiCallback.onLoadMoreFailed(response);
				break;
			}
		}
	}

	interface ScrollDirectionListener {
		void onScrollUp();

		void onScrollDown();
	}

	/**
	 * The class is static and holds no reference to the fragment. Both remembered positions start
	 * at 0.
	 */
	private static final class ScrollDirectionDetector implements AbsListView.OnScrollListener {
		private ScrollDirectionListener listener;
		private int lastFirstVisible;
		private int lastTop;

		public ScrollDirectionDetector(ScrollDirectionListener listener) {
			this.listener = listener;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (listener != null) {
				View topChild = view.getChildAt(0);
				// With no child views the top offset is taken as 0.
				int top = topChild != null ? topChild.getTop() : 0;
				if (firstVisibleItem == lastFirstVisible) {
					// Within the same first item, moves of 2 px or less are ignored. A falling top
					// counts as scrolling down: lastTop -10 and top -15 differ by 5 and trigger
					// onScrollDown. A change of first item is judged by index alone, with no
					// threshold.
					if (Math.abs(top - lastTop) > 2) {
						if (top <= lastTop) {
							if (top < lastTop) {
								listener.onScrollDown();
							}
						} else {
							listener.onScrollUp();
						}
					}
				} else if (firstVisibleItem > lastFirstVisible) {
					listener.onScrollDown();
				} else {
					listener.onScrollUp();
				}
				// State is updated on every call, including ignored small moves, so a drag of 2 px
				// or less per event never reports a direction.
				lastTop = top;
				lastFirstVisible = firstVisibleItem;
			}
		}
	}
}
