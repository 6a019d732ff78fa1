/*
 * Applies messages for the suggestion screen on the handler's thread: what 7 fills or clears the
 * contact field, and what 8 reports the submit result. Other codes are ignored.
 */
package com.dangdang.lightreading.fragment;

import android.os.Handler;
import android.os.Message;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.common.ToastUtil;

final class SuggestionHandler extends Handler {
	final SuggestionFragment fragment;
	
	SuggestionHandler(SuggestionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what){
			case 7:
				// arg1 of 0 means obj holds the contact text to show; any other value empties the
				// field.
				if(msg.arg1 == 0){
					fragment.contactInput.setText((String)msg.obj);
				} else {
					fragment.contactInput.setText(null);
				}
				break;
				
			case 8:
				// The answer can come after the screen was left; there is nothing to show it on.
				if(fragment.getActivity() == null){
					break;
				}
				// With arg1 0 a success toast is shown and the screen closes; otherwise obj is
				// shown as the error text.
				if(msg.arg1 == 0){
					ToastUtil.showAtBottom(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.suggestion_commit_success));
					fragment.getActivity().finish();
				} else {
					ToastUtil.showAtBottom(fragment.getActivity(), (String)msg.obj);
				}
				break;
		}
	}

}
