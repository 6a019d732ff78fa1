/*
 * Base for loading views: inflates a layout once, exposes its root, and applies a message string
 * resource through an optional TextView that subclasses supply.
 */
package com.dangdang.zframework.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * 加载中的视图. type是提示文字的资源id, -1表示没有文字.
 */
public abstract class LoadingView {

	protected final Context context;

	protected final View view;

	private int type = -1;

	protected LoadingView(Context context, int layout) {
		this.context = context;
		// Inflated without a parent, so the root element's layout params are not applied until the
		// view is added somewhere.
		this.view = LayoutInflater.from(context).inflate(layout, null);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		// The type is stored even when there is no message view to show it.
		this.type = type;
		TextView message = getMessageView();
		if (message != null) {
			// Only positive ids show text; -1 or 0 hide the message view.
			if (type > 0) {
				message.setText(type);
				message.setVisibility(View.VISIBLE);
			} else {
				message.setVisibility(View.GONE);
			}
		}
	}

	protected TextView getMessageView() {
		return null;
	}

	public View getView() {
		return view;
	}

	public void release() {
	}
}
