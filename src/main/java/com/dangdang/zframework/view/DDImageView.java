/*
 * Plain ImageView subclass with only the XML-inflation constructor, adding no behaviour.
 */
package com.dangdang.zframework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 框架的ImageView
 */
public class DDImageView extends ImageView {

	public DDImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
