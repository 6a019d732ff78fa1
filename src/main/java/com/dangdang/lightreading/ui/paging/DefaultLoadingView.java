/*
 * Footer view shown while the paging list fetches another page. Both constructors build it the
 * same way, by inflating the default_loading_view layout into this LinearLayout.
 */
package com.dangdang.lightreading.ui.paging;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dangdang.lightreading.R;

/**
 * 分页列表默认loading<br>
 */
public class DefaultLoadingView extends LinearLayout {

	public DefaultLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public DefaultLoadingView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		// Passing this as the root attaches the inflated children directly to this view, so no
		// extra wrapper layout sits in between.
		inflate(getContext(), R.layout.default_loading_view, this);
	}
}
