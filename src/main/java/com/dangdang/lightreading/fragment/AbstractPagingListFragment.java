/*
 * Base class for fragments that show a list loaded page by page from the network under a title
 * bar. onCreate reads the anchor from the activity intent. setupViews builds the listener, data
 * source, list view and adapter, then starts the first request through dataSource.clearData().
 * Subclass data sources send requests with a RequestResultListener, which passes each result to
 * the list view and, by load type, to ListPagingListener. That listener switches between the
 * loading, empty, guide and retry views.
 */
package com.dangdang.lightreading.fragment;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.common.ToastUtil;
import com.dangdang.lightreading.domain.PagingRequestResult;
import com.dangdang.lightreading.request.RequestCallback;
import com.dangdang.lightreading.request.ServerStatus;
import com.dangdang.lightreading.ui.LoadingFailtView;
import com.dangdang.lightreading.ui.paging.PagingAdapter;
import com.dangdang.lightreading.ui.paging.PagingListView;
import com.dangdang.lightreading.ui.paging.PagingListener;
import com.dangdang.lightreading.ui.paging.PagingSource;
import com.dangdang.zframework.network.request.Request;
import com.dangdang.zframework.network.request.ResponseListener.NetworkResponse;

import java.util.List;

/**
 * 
 * @param <AnchorType> 数据源标志
 * @param <ItemType> 列表中的每一个Item
 */
public abstract class AbstractPagingListFragment<AnchorType, ItemType> extends
		TitleBarBaseFragment {
	protected PagingAdapter<ItemType> adapter;
	/**
	 * Taken from the intent's "key_input" extra before super.onCreate, so it is already set when
	 * the title bar, view and data source are built; it is null when the extra is absent.
	 */
	protected AnchorType anchor;
	/**
	 * Resolved from the theme at the end of setupViews; it is 0 if the theme does not define the
	 * attribute.
	 */
	private int noNetworkImageResId;

	protected PagingSource<ItemType> dataSource;
	protected PagingListView listView;
	protected LoadingFailtView loadingFailView;

	protected PagingListener<PagingRequestResult<ItemType>> pagingListener;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		anchor = (AnchorType) getActivity().getIntent().getSerializableExtra(
				"key_input");

		super.onCreate(savedInstanceState);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.createView(inflater, container, savedInstanceState);

		setupViews(rootView);

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view,savedInstanceState);
	}

	@Override
	public final void initData() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.common_paging_list_fragment;
	}

	@Override
	public void releaseResources() {

	}

	@Override
	public void onResume() {
		super.onResume();

		// The adapter is created in setupViews, so this relies on the view having been built
		// first.
		adapter.notifyDataSetChanged();
	}

	/**
	 * 初始化界面
	 */
	protected void setupViews(View rootView) {
		// Order matters here: pagingListener must exist before onLoadStart below, and dataSource
		// must exist before the list receives it.
		this.pagingListener = new ListPagingListener();
		this.dataSource = createDataSource();

		this.listView = findListView(rootView);
		// The data source is the list's paging listener, so paging events from the list go
		// straight to its addData and clearData.
		this.listView.setPagingListener(dataSource);
		adapter = createAdapter();
		this.listView.setAdapter(adapter);

		loadingFailView = new LoadingFailtView(getActivity());

		// Cached items are shown at once. With null or an empty list, which every shown data
		// source returns, the loading view is shown instead.
		List<ItemType> cachedData = dataSource.getData();
		if (cachedData == null || cachedData.size() == 0) {
			pagingListener.onLoadStart();
		} else
			adapter.addItemsFirst(cachedData);
		// This runs whether or not there were cached items; the shown data sources send their
		// first-page request here, so a server load always follows.
		dataSource.clearData();

		int[] attrs = new int[] { R.attr.loading_fail_no_network_image };
		TypedArray typedArray = getActivity().obtainStyledAttributes(attrs);
		noNetworkImageResId = typedArray.getResourceId(0, 0);
		typedArray.recycle();
	}

	protected void showEmptyView() {

	}

	protected ViewGroup getListContainer() {
		// The loading, empty and failure views are added to the list's parent, so the layout must
		// place the list directly inside a ViewGroup.
		return (ViewGroup) listView.getParent();
	}

	protected PagingListView findListView(View rootView) {
		return (PagingListView) rootView.findViewById(R.id.list);
	}

	/***
	 * 创建数据Loader
	 */
	protected abstract PagingSource<ItemType> createDataSource();

	/**
	 * 创建数据Adatper
	 */
	protected abstract PagingAdapter<ItemType> createAdapter();

	/**
	 * Implements the raw PagingListener, so results arrive as Object and are cast. Only the
	 * initial-load callbacks do any work; refresh and load-more results reach the list through
	 * onDataLoaded.
	 */
	final class ListPagingListener implements PagingListener {
		final AbstractPagingListFragment<AnchorType, ItemType> fragment = AbstractPagingListFragment.this;

		@Override
		public final void onRefreshSuccess(Object result) {

		}

		@Override
		public final void onLoadMoreSuccess(Object result) {

		}

		@Override
		public final void onLoadSuccess(Object result) {
			PagingRequestResult<ItemType> cacheResult = (PagingRequestResult<ItemType>) result;

			hideLoading(getListContainer());
			// An empty first page shows the subclass's empty view; the base version adds nothing.
			if (cacheResult.mList.size() == 0)
				showEmptyView();
			// guidePage is null unless a subclass sets it, as AnthologyListFragment does before
			// its view is built.
			if (guidePage != null)
				guidePage.show(getActivity().getWindow()
						.getDecorView());
		}

		@Override
		public final void onLoadStart() {
			showLoading(getListContainer(), R.string.loading_loading);
		}

		@Override
		public final void onLoadFailed(NetworkResponse response) {
			hideLoading(getListContainer());
			loadingFailView.setImage(noNetworkImageResId);
			loadingFailView.setRetryListener(new PagingRetryClickListener(this));

			// Only the no-network status gets its own text; any other status, server errors
			// included, shows the page-not-found text.
			switch (response.statusCode) {
			case Request.HTTP_FAIL_NO_NETWORK:
				loadingFailView.setText(R.string.loading_fail_no_network);
				break;
			default:
				loadingFailView.setText(R.string.loading_fail_page_not_found);
				break;
			}

			getListContainer().addView(loadingFailView);
		}

		@Override
		public final void onLoadMoreFailed(NetworkResponse response) {
		}

		@Override
		public final void onRefreshFailed(NetworkResponse response) {
		}
	}

	protected class RequestResultListener implements
			RequestCallback<PagingRequestResult<ItemType>> {
		protected DataLoadType requestType;

		public RequestResultListener(DataLoadType type) {
			this.requestType = type;
		}

		@Override
		public void onSuccess(NetworkResponse response, ServerStatus status,
				PagingRequestResult<ItemType> result) {
			// A non-zero server code only shows a toast; the result is still handed to the list
			// below.
			if (status.getCode() != 0)
				ToastUtil.showAtBottom(getActivity(),
						"服务器错误：" + status.getErrMessage());

			switch (requestType) {
			case DATA_INITIAL:
				// The first page clears existing items, so a reload replaces the list instead of
				// appending to it.
				listView.clearItems();
				pagingListener.onLoadSuccess(result);
				break;
			case DATA_UP:
				pagingListener.onRefreshSuccess(result);
				break;
			case DATA_DOWN:
				pagingListener.onLoadMoreSuccess(result);
				break;
			default:
				break;
			}

			// The true flag is passed only for DATA_UP, and mIsHasNext tells the list whether it
			// may ask for another page.
			listView.onDataLoaded(requestType == DataLoadType.DATA_UP,
					result.mIsHasNext, result.mList);
		}

		@Override
		public void onFailure(NetworkResponse error) {
			// The list is told first that loading ended with no items and no next page; the
			// listener then shows the failure view for an initial load.
			listView.onDataLoaded(false, false, null);

			switch (requestType) {
			case DATA_INITIAL:
				pagingListener.onLoadFailed(error);
				break;
			case DATA_UP:
				pagingListener.onRefreshFailed(error);
				break;
			case DATA_DOWN:
				pagingListener.onLoadMoreFailed(error);
				break;
			default:
				break;
			}
		}

	}
}
