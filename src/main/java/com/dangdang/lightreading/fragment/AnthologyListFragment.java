/*
 * Lists the logged-in user's anthologies, with a title-bar button to create one. A receiver
 * registered in createView and removed in releaseResources reloads the list from the first page
 * when it gets a REFRESH_LIST broadcast. A guide page is set before the base class builds the
 * view. An empty result shows an empty-state view with no retry.
 */
package com.dangdang.lightreading.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.adapter.AnthologyListAdapter;
import com.dangdang.lightreading.common.BroadcastHelper;
import com.dangdang.lightreading.common.UserInfo;
import com.dangdang.lightreading.domain.Anthology;
import com.dangdang.lightreading.request.MyAnthologyListRequest;
import com.dangdang.lightreading.request.RequestCallback;
import com.dangdang.lightreading.ui.TitleBar;
import com.dangdang.lightreading.ui.guide.GuidePage;
import com.dangdang.lightreading.ui.paging.PagingAdapter;
import com.dangdang.lightreading.ui.paging.PagingSource;

import java.util.List;

/**
 * 用户的文集列表
 * 
 */
public class AnthologyListFragment extends
		AbstractPagingListFragment<Anthology, Anthology> {
	private BroadcastReceiver refreshReceiver;

	@Override
	public final View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Registered here and unregistered in releaseResources; the two must stay paired, because
		// unregistering a receiver that is not registered throws IllegalArgumentException.
		refreshReceiver = new RefreshReceiver();
		IntentFilter filter = new IntentFilter("action_anthology_updated");
		getActivity().registerReceiver(refreshReceiver, filter);

		// Assigned before super.createView so it is in place when the first successful load calls
		// onLoadSuccess.
		guidePage = new GuidePage(R.layout.create_anthology_guide_page, "KEY_CREATE_ANTHOLOGY_GUIDE_2");

		return super.createView(inflater, container, savedInstanceState);
	}

	@Override
	public final void releaseResources() {
		super.releaseResources();

		getActivity().unregisterReceiver(refreshReceiver);
	}

	@Override
	protected final PagingSource<Anthology> createDataSource() {
		// Reuses an existing loader. setupViews stores the return value in dataSource anyway, so a
		// rebuilt view keeps the same loader.
		if (dataSource == null) {
			dataSource = new AnthologyListLoader();
		}

		return dataSource;
	}

	@Override
	protected final PagingAdapter<Anthology> createAdapter() {
		return new AnthologyListAdapter(getActivity());
	}

	@Override
	protected final void setupTitleBar(TitleBar titleBar) {
		titleBar.setTitle("私家文集");
		titleBar.setLeftClickListener(new AnthologyListCloseClickListener(this));

		ImageButton addButton = new ImageButton(getActivity());
		int[] attrs = new int[] { R.attr.add };
		TypedArray typedArray = getActivity().obtainStyledAttributes(attrs);
		addButton.setImageResource(typedArray.getResourceId(0, 0));
		typedArray.recycle();
		addButton.setOnClickListener(new AnthologyListCreateClickListener(this));
		titleBar.setRightViews(new View[] { addButton });
	}

	@Override
	protected final void showEmptyView() {
		int[] attrs = new int[] { R.attr.loading_fail_anthology_list_empty_image };
		TypedArray typedArray = getActivity().obtainStyledAttributes(attrs);
		loadingFailView.setImage(typedArray.getResourceId(0, 0));
		typedArray.recycle();

		loadingFailView.setText(R.string.loading_fail_anthology_list_empty);
		// A null listener means the empty state offers no retry, unlike the load-failure view.
		loadingFailView.setRetryListener(null);

		// Added to the list's parent, like the failure view; the refresh receiver removes it
		// again.
		getListContainer().addView(loadingFailView);
	}

	private final class RefreshReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// 相关Action:刷新列表
			BroadcastHelper.BroadcastAction actionType = (BroadcastHelper.BroadcastAction) intent
					.getSerializableExtra("action_type");

			// A broadcast without an "action_type" extra is ignored.
			if (actionType != null) {
				switch (actionType) {
				case REFRESH_LIST:
					// Removes any failure or empty view first; removeView does nothing if the view
					// is not a child.
					getListContainer().removeView(loadingFailView);
					pagingListener.onLoadStart();
					// Requests the first page again; DATA_INITIAL clears the old items when the
					// result arrives.
					dataSource.clearData();
					// Scrolls back to the top so the reloaded list starts at its first item.
					listView.setSelection(0);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * 我的文集数据集
	 * 
	 */
	private final class AnthologyListLoader implements
			PagingSource<Anthology> {
		@Override
		public final void addData(Anthology lastItem) {
			// 获取用户token
			UserInfo currentUser = UserInfo
					.loadLoggedInUser(getActivity());
			// 发送我的文集请求
			MyAnthologyListRequest articleRequest = new MyAnthologyListRequest(
					currentUser.token, lastItem.getCreateTime(),
					new RequestResultListener(
							RequestCallback.DataLoadType.DATA_DOWN));
			sendRequest(articleRequest);
		}

		@Override
		public final void clearData() {
			// 获取用户token
			UserInfo currentUser = UserInfo
					.loadLoggedInUser(getActivity());
			// 发送我的文集请求
			MyAnthologyListRequest articleRequest = new MyAnthologyListRequest(
					currentUser.token, 0,
					new RequestResultListener(
							RequestCallback.DataLoadType.DATA_INITIAL));
			sendRequest(articleRequest);
		}

		@Override
		public final void removeData(Anthology lastItem) {
		}

		@Override
		public final List<Anthology> getData() {
			// No cache, so each view creation starts with the loading view and a fresh request.
			return null;
		}
	}
}
