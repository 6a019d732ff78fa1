/*
 * Loading view inflated from R.layout.progress_loading, with no message text view.
 */
package com.dangdang.zframework.view;

import android.content.Context;

import com.dangdang.zframework.R;

/**
 * 进度条加载视图
 */
public class ProgressLoadingView extends LoadingView {

	public ProgressLoadingView(Context context) {
		super(context, R.layout.progress_loading);
	}
}
