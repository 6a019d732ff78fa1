/*
 * Provides the common screen shell. It inflates the title-bar-plus-content layout, puts the
 * subclass's content layout into the content container, and hands the TitleBar to setupTitleBar
 * before returning the root. Subclasses call super.createView and then look up their own views in
 * the returned root.
 */
package com.dangdang.lightreading.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout.LayoutParams;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.ui.TitleBar;

/**
 * 就是使用共用title bar的基类
 *
 */
public abstract class TitleBarBaseFragment extends LightReadingBaseFragment {
	protected TitleBar titleBar;
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.title_bar_and_content, null);
		//在这里把内容区域控件放进去
		ViewGroup contentRoot = (ViewGroup) rootView.findViewById(R.id.content_container);
		int layoutId = getLayoutId();
		// Inflating with a null parent drops the XML root's layout_ attributes, so fill-parent
		// params are set explicitly before adding the view.
		View contendView = inflater.inflate(layoutId, null);
		contendView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		contentRoot.addView(contendView);
		
		titleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
		// This runs inside createView, so a subclass's setupTitleBar executes before the rest of
		// that subclass's createView body.
		setupTitleBar(titleBar);
		return rootView;
	}
	
	protected abstract int getLayoutId();
	protected abstract void setupTitleBar(TitleBar titleBar);
}
