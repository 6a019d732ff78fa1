/*
 * Builds the feedback screen inside the shared title-bar shell. The layout comes from getLayoutId,
 * and createView wires the message field's character watcher and the two service-phone labels to
 * their listeners. It prefills the contact field for a logged-in user. setupTitleBar sets the
 * title, a submit button and a back handler, and keeps styled attributes that releaseResources
 * later recycles.
 */
package com.dangdang.lightreading.fragment;

import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.common.UserInfo;
import com.dangdang.lightreading.ui.TitleBar;

public class SuggestionFragment extends TitleBarBaseFragment {

	EditText contactInput;
	EditText contentInput;
	
	TextView wordCountView = null;
	
	private int[] titleAttrIds = new int[] {R.attr.color_title_bar_title};
	private TypedArray titleAttrs;
	
	Handler handler;
	
	// 拨打客服电话
	static void callTelephone(SuggestionFragment fragment, String telephone) {
		// ACTION_CALL places the call directly without stopping at the dialer, so it needs the
		// CALL_PHONE permission. The number is prefixed with the "tel:" scheme so the intent
		// resolves to telephony.
		fragment.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telephone)));
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.suggestion_fragment;
	}
	
	@Override
	public void initData() {
		
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The parent inflates the shell, inserts this fragment's layout and runs setupTitleBar
		// before returning, so the lookups below search the combined view tree.
		View rootView = super.createView(inflater, container, savedInstanceState);
		wordCountView = (TextView) rootView.findViewById(R.id.wordnum);
		//联系方式
		contactInput = (EditText) rootView.findViewById(R.id.user_contact_info);
		
		//留言内容
		contentInput = (EditText) rootView.findViewById(R.id.suggestion_content);

		//电话1
		View tel1Label = rootView.findViewById(R.id.telephone1);
		// Each phone label's listener gets its number from string resources at creation, so a
		// changed resource needs a recreated view to take effect.
		String telephone1 = getActivity().getResources().getString(R.string.customer_service_telephone1);
		tel1Label.setOnClickListener(new SuggestionTelephone1Listener(SuggestionFragment.this, telephone1));
		
		//电话2
		View tel2Label = rootView.findViewById(R.id.telephone2);
		String telephone2 = getActivity().getResources().getString(R.string.customer_service_telephone2);
		tel2Label.setOnClickListener(new SuggestionTelephone2Listener(SuggestionFragment.this, telephone2));
		
		// This local lookup returns the same view held in the contentInput field, because both use
		// R.id.suggestion_content.
		EditText contentInput = ((EditText) rootView.findViewById(R.id.suggestion_content));
		// 监听输入字数
		contentInput.addTextChangedListener(new CharLimitWatcher(SuggestionFragment.this, contentInput));
		
		// The handler is created on the thread running createView and receives the fragment
		// itself.
		handler = new SuggestionHandler(SuggestionFragment.this);
		
		// Email wins over telephone. A null or empty value is skipped, and if neither is set the
		// contact field is left blank for the user to fill.
		if(UserInfo.isLoggedIn(getActivity())){
			UserInfo user = UserInfo.loadLoggedInUser(getActivity());
			if (user.email != null && !user.email.equals("")) {
				contactInput.setText(user.email);
			} else if (user.telephone != null && !user.telephone.equals("")) {
				contactInput.setText(user.telephone);
			} 
		}
		
		return rootView;
	}

	@Override
	protected void setupTitleBar(TitleBar titleBar) {
		// The result is kept in a field because a TypedArray must be recycled, and that happens
		// later in releaseResources.
		titleAttrs = getActivity().obtainStyledAttributes(titleAttrIds);
		
		titleBar.setTitle("意见反馈");
		
		Button submitButton = TitleBar.createButton(getActivity(),"提交");
		submitButton.setOnClickListener(new SubmitSuggestionClickListener(SuggestionFragment.this));
		titleBar.setRightViews(new View[] { submitButton });
		
		titleBar.setLeftClickListener(new FinishActivityClickListener(SuggestionFragment.this));
	}

	@Override
	public void releaseResources() {
		// titleAttrs is assigned only in setupTitleBar, so this expects the title bar to have been
		// set up first. Otherwise the field is still null.
		titleAttrs.recycle();
	}

}
