/*
 * Loading view built around an ImageView whose drawable is started or stopped when it is
 * animatable; other drawables stay static. Setting a resource starts it at once, and release stops
 * it.
 */
package com.dangdang.zframework.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.dangdang.zframework.R;

/**
 * 以动画图片显示的加载视图
 */
public class GifLoadingView extends LoadingView {

	private final ImageView gifView;

	public GifLoadingView(Context context) {
		super(context, R.layout.loading_gif_layout);
		// Looks up the image inside the layout the base constructor has already inflated.
		gifView = (ImageView) view.findViewById(R.id.loading_gif_gv);
	}

	public void setGifResource(int resId) {
		gifView.setImageResource(resId);
		resume();
	}

	public void resume() {
		Drawable drawable = gifView.getDrawable();
		if (drawable instanceof Animatable) {
			((Animatable) drawable).start();
		}
	}

	public void pause() {
		Drawable drawable = gifView.getDrawable();
		if (drawable instanceof Animatable) {
			((Animatable) drawable).stop();
		}
	}

	@Override
	public void release() {
		pause();
	}
}
