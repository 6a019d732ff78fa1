/*
 * Loading view inflated from R.layout.loading that exposes its message TextView, so setType can
 * show or hide the text.
 */
package com.dangdang.zframework.view;

import android.content.Context;
import android.widget.TextView;

import com.dangdang.zframework.R;

/**
 * 默认的加载视图: 图片和提示文字
 */
public class DDMonkeyLoadingView extends LoadingView {

	public DDMonkeyLoadingView(Context context) {
		super(context, R.layout.loading);
	}

	@Override
	protected TextView getMessageView() {
		return (TextView) view.findViewById(R.id.loading_message_tv);
	}
}
