/*
 * Click listener on CreateAnthologyFragment that requests the user's favourites list; it holds no
 * state beyond the fragment.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

import com.dangdang.lightreading.common.UserInfo;
import com.dangdang.lightreading.request.FavorListRequest;

final class FavorListLoadClickListener implements android.view.View.OnClickListener {
	
	@Override
	public final void onClick(View view){
		// Requests the logged-in user's favourites using their token. The reply goes to the
		// fragment's handler.
		UserInfo userInfo = UserInfo.loadLoggedInUser(fragment.getActivity());
		// Expects a logged-in user, because the token is read from the loaded UserInfo without a
		// check.
		FavorListRequest request = new FavorListRequest(fragment.handler, userInfo.token);
		fragment.sendRequest(request);
	}

	final CreateAnthologyFragment fragment;

	FavorListLoadClickListener(CreateAnthologyFragment fragment){
		this.fragment = fragment;
	}

}
