/*
 * A test-only fragment that fills the page with one centered, enlarged TextView showing a repeated
 * word. newInstance builds the text, and onSaveInstanceState stores it under a fixed key.
 * onCreateView reads it back, so the text survives recreation by the system.
 */
package com.dangdang.lightreading.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

/**
 * 用于测试的
 *
 */
public final class TestFragment extends Fragment {
	
	/**
	 * This placeholder shows only when the fragment is created without newInstance and no saved
	 * state exists.
	 */
	private String content = "???";
	
	/**
	 * The text is appended 30 times with a space after each, and the trailing space is deleted.
	 * For example "Test" becomes "Test Test … Test" with 29 inner spaces. An empty string yields
	 * 29 spaces.
	 */
	public static TestFragment newInstance(String text){
		TestFragment test = new TestFragment();
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < 30; i++){
			sb.append(text).append(" ");
		}
		sb.deleteCharAt(sb.length() - 1);
		test.content = sb.toString();
		return test;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A fragment recreated by the system goes through the no-arg constructor, which resets
		// content to the placeholder, so the saved value must be restored here.
		if(savedInstanceState != null && savedInstanceState.containsKey("TestFragment:Content")){
			content = savedInstanceState.getString("TestFragment:Content");
		}
		TextView txt = new TextView(getActivity());
		txt.setText(content);
		// setTextSize takes sp, so the density factor scales the size a second time. At density
		// 2.0 this passes 40.
		txt.setTextSize(20 * getResources().getDisplayMetrics().density);
		// Padding values are raw pixels and are not scaled by density.
		txt.setPadding(20, 20, 20, 20);
		txt.setGravity(Gravity.CENTER);
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layout.setGravity(Gravity.CENTER);
		layout.addView(txt);
		return layout;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("TestFragment:Content", content);
	}
}
