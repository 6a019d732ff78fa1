/*
 * Welcome screen that only sets its layout and consumes every key press, back included, because
 * onKeyDown always returns true.
 */
package com.dangdang.lightreading.activity;

import android.view.KeyEvent;

import com.dangdang.lightreading.R;

/**
 * 欢迎页面
 *
 */
public class StartActivity extends LightReadingBaseActivity {

	/**
	 * 初始化Activity,设置布局
	 */
	@Override
	protected final void initView() {
		
		setContentView(R.layout.start_activity);

	}
	
	/**
	 * 禁掉返回按钮
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		return true;
	}
}
