/*
 * ListView subclass with no behaviour of its own; its three constructors pass straight to ListView
 * so it can be built in code or inflated from XML with or without a default style.
 */
package com.dangdang.lightreading.ui.jazzylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Base list view of the paging list: a ListView whose scroll listener subclasses may take over.
 */
public class JazzyListView extends ListView {

	public JazzyListView(Context context) {
		super(context);
	}

	public JazzyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JazzyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
