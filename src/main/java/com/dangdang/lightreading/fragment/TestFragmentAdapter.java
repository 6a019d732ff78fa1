/*
 * Feeds a view pager with one TestFragment per fixed title, four pages in all, and the page count
 * follows the array length.
 */
package com.dangdang.lightreading.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 用于测试的
 *
 */
public class TestFragmentAdapter extends FragmentPagerAdapter {
	
	protected static final String[] pageTitles = { "This", "Is Is", "A A A", "Test" };
	
	protected TestFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// position must be 0–3 or the array access throws. The pager calls this only when it has
		// no cached fragment for that position.
		return TestFragment.newInstance(pageTitles[position]);
	}
	
	@Override
	public int getCount() {
		return pageTitles.length;
	}
}
