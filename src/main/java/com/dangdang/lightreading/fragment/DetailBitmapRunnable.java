package com.dangdang.lightreading.fragment;

import android.graphics.Bitmap;

/**
 * When run, passes the captured bitmap to the static saveLongImage.
 */
final class DetailBitmapRunnable implements Runnable {
	DetailBitmapRunnable(DetailContentFragment detailContentFragment, Bitmap bitmap) {
		fragment = detailContentFragment;
		this.bitmap = bitmap;
	}

	final DetailContentFragment fragment;
	final Bitmap bitmap;

	@Override
	public final void run() {
		DetailContentFragment.saveLongImage(bitmap);
	}
}
