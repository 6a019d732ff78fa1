/*
 * Full-size failure panel that inflates loading_fail_page into itself, takes its background from
 * the theme attribute loading_fail_page_bg, and offers setters for the icon, prompt text and retry
 * action. Both constructors run init, so the child views exist before any setter is used. The
 * retry button starts hidden and shows only while a listener is set.
 */
package com.dangdang.lightreading.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dangdang.lightreading.R;

/**
 * Failure page shown in place of a list or a page: an image, a prompt and a retry button. A null
 * retry listener hides the button.
 */
public class LoadingFailtView extends LinearLayout {

	private ImageView imageView;
	private TextView promptView;
	private Button retryButton;

	public LoadingFailtView(Context context) {
		super(context);
		init();
	}

	public LoadingFailtView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// If the theme lacks the attribute, getResourceId returns the default 0, and
		// setBackgroundResource(0) leaves the panel without a background.
		TypedArray typedArray = getContext().obtainStyledAttributes(new int[] { R.attr.loading_fail_page_bg });
		setBackgroundResource(typedArray.getResourceId(0, 0));
		typedArray.recycle();
		// Inflating with this panel as root makes the layout's views its children, which the
		// findViewById calls below rely on.
		inflate(getContext(), R.layout.loading_fail_page, this);
		imageView = (ImageView) findViewById(R.id.prompt_icon);
		promptView = (TextView) findViewById(R.id.prompt_msg);
		retryButton = (Button) findViewById(R.id.prompt_btn);
		retryButton.setVisibility(View.GONE);
		// Swallows taps so the views underneath do not receive them.
		setClickable(true);
	}

	public final void setImage(int drawableRes) {
		if (drawableRes != 0) {
			imageView.setImageResource(drawableRes);
		} else {
			imageView.setImageDrawable(null);
		}
	}

	public final void setText(int stringRes) {
		promptView.setText(stringRes);
	}

	public final void setRetryListener(View.OnClickListener listener) {
		retryButton.setOnClickListener(listener);
		retryButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
	}
}
