/*
 * Retry handler for AbstractPagingListFragment's failure view; it reaches the fragment's views and
 * callbacks through a ListPagingListener.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

/**
 * 分页列表-加载失败重试
 *
 */
final class PagingRetryClickListener implements View.OnClickListener {
    final AbstractPagingListFragment.ListPagingListener listener;
    PagingRetryClickListener(AbstractPagingListFragment.ListPagingListener listener) {
        this.listener = listener;
    }

    /**
     * Removes the failure view before restarting the paging listener and reloading, so it is not
     * shown during the new load.
     */
    @Override
    public final void onClick(View v) {
        listener.fragment.getListContainer().removeView(listener.fragment.loadingFailView);
        listener.fragment.pagingListener.onLoadStart();
        // clearData runs after onLoadStart, so loading is already shown when the data is reset.
        listener.fragment.dataSource.clearData();
    }
}
