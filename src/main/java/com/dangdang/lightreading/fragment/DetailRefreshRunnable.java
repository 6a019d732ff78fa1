/*
 * When run, reloads the detail fragment by calling its initData.
 */
package com.dangdang.lightreading.fragment;

final class DetailRefreshRunnable implements Runnable{
	DetailRefreshRunnable(DetailContentFragment detailContentFragment) {
		fragment = detailContentFragment;
	}

	final DetailContentFragment fragment;

	@Override
	public final void run() {
		fragment.initData();
	}
}
