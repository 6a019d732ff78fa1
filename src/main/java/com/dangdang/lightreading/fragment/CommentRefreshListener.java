/*
 * Pull-to-refresh listener for the comment list that reloads by discarding the fragment's current
 * data.
 */
package com.dangdang.lightreading.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新监听器
 */
final class CommentRefreshListener implements PullToRefreshBase.OnRefreshListener {

    final CommentFragmentV2 fragment;

    CommentRefreshListener(CommentFragmentV2 commentFragmentV2) {
        this.fragment = commentFragmentV2;
    }

    @Override
    public final void onRefresh(PullToRefreshBase refreshView) {
        // The null argument is passed straight to the data source; what it selects for removal is
        // decided there.
        fragment.dataSource.removeData(null);
    }
}
