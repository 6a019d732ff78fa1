/*
 * Applies favorites-list results to the fragment on the handler's thread. Each message first hides
 * the loading view. Code 5 delivers the loaded list, 4 the outcome of a cancel, and 6 a load
 * failure. Codes 4 and 5 rebuild the title bar buttons and edit state to match the current list.
 */
package com.dangdang.lightreading.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.adapter.MyFavorAdapter;
import com.dangdang.lightreading.common.ToastUtil;
import com.dangdang.lightreading.domain.MyFavor;

import java.util.List;

final class MyFavorHandler  extends Handler{
	MyFavorHandler(MyFavorFragment myFavorFragment) {
		super();
		fragment = myFavorFragment;
	}

	final MyFavorFragment fragment;

	@Override
	public final void handleMessage(Message msg) {
		fragment.hideLoading((ViewGroup) fragment.getActivity().getWindow().getDecorView());
		switch (msg.what) {
			case 6:
				// An arg1 of -1 marks a missing network; any other value is shown as a server
				// error.
				if(msg.arg1 == -1) {
					fragment.showFailView(R.attr.loading_fail_no_network_image, R.string.loading_fail_no_network, true);
				} else {
					fragment.showFailView(R.attr.loading_fail_myfav_list_empty_image, R.string.loading_fail_server_error, false);
				}
				break;
			case 4:
				// arg1 0 is success; -1 (network) or a server code is a failure.
				if(msg.arg1 ==0){
					fragment.resetState();
					// After a successful cancel the list may be empty. In that case the title bar
					// keeps only the back button and the empty-list view is shown.
					if(fragment.favors.isEmpty()){
						fragment.titleBar.setRightViews(new View[0]);
						fragment.addBackButton(fragment.titleBar);
						fragment.showFailView(R.attr.loading_fail_myfav_list_empty_image, R.string.loading_fail_my_favor_isempty, false);
					}else{
						// With items left, the back and edit buttons are restored, and edit mode
						// is turned off in both the fragment and the adapter.
						fragment.addBackButton(fragment.titleBar);
						fragment.addEditButton(fragment.titleBar);
						fragment.setEditMode(false);
						fragment.adapter.setEditMode(fragment.isEditMode());
					}
					break;
				}else{
					ToastUtil.showAtBottom(fragment.getActivity(), "取消失败");
					break;
				}
			case 5:
				// The unchecked cast relies on the sender putting a List<MyFavor> in obj. A null
				// would throw at isEmpty.
				fragment.favors = (List<MyFavor>) msg.obj;
				if (fragment.favors.isEmpty()){
					fragment.titleBar.setRightViews(new View[0]);
					fragment.showFailView(R.attr.loading_fail_myfav_list_empty_image, R.string.loading_fail_my_favor_isempty, false);
					// This returns instead of breaking, so super.handleMessage is skipped for an
					// empty list.
					return;
				}
				// Preselected article ids are applied to the list before the adapter is built from
				// it.
				if (fragment.selectedArticleIds != null && fragment.selectedArticleIds.size() > 0) {
					fragment.selectFavors(fragment.selectedArticleIds);
				}
				// Each delivered list gets a new adapter, which is given the current edit mode
				// before it is attached to the list view.
				fragment.adapter = new MyFavorAdapter(fragment.getActivity(), fragment.favors);
				fragment.adapter.setEditMode(fragment.isEditMode());
				fragment.favorListView.setAdapter(fragment.adapter);
				break;
		}
		super.handleMessage(msg);
	}

}
