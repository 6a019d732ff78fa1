/*
 * Submits the feedback form. It hides the keyboard, reads the content and contact fields, refuses
 * empty content with a toast, and sends a SuggestionRequest through the host activity; the reply
 * goes to the fragment's handler.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.activity.LightReadingBaseActivity;
import com.dangdang.lightreading.common.ToastUtil;
import com.dangdang.lightreading.common.UserInfo;
import com.dangdang.lightreading.request.SuggestionRequest;
import com.dangdang.zframework.utils.ActivityHelper;

final class SubmitSuggestionClickListener implements View.OnClickListener {
	final SuggestionFragment fragment;
	
	SubmitSuggestionClickListener(SuggestionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		ActivityHelper.hideKeyboard(fragment.getActivity());
		
		//获取内容
		String content = fragment.contentInput.getText().toString();
		String contact = fragment.contactInput.getText().toString();
		
		// Only exactly empty content is refused; text made only of spaces passes this check and is
		// sent.
		if (content.equals("")) {
			ToastUtil.showAtBottom(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.login_tips_request_error_tip));
			return;
		}
		
		//获取请求内容
		String token = null;
		if(UserInfo.isLoggedIn(fragment.getActivity())){
			UserInfo loggedInUser = UserInfo.loadLoggedInUser(fragment.getActivity());
			token = loggedInUser.token;
		}
		SuggestionRequest suggestionRequest = new SuggestionRequest(fragment.handler, content, token, contact, "save");
		
		((LightReadingBaseActivity)fragment.getActivity()).sendRequest(suggestionRequest);
	}

}
