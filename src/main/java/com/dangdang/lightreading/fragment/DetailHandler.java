/*
 * Routes messages for the detail fragment by their what code. Code 0 calls stopRefresh and then
 * passes the message to the detail handler; 3 and 4 go to the favorite handler; other codes are
 * ignored.
 */
package com.dangdang.lightreading.fragment;

import android.os.Handler;
import android.os.Message;

final class DetailHandler extends Handler{
	/**
	 * The no-argument Handler constructor binds this handler to the looper of the thread that
	 * creates it.
	 */
	DetailHandler(DetailContentFragment detailContentFragment) {
		super();
		fragment = detailContentFragment;
	}

	final DetailContentFragment fragment;

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				fragment.stopRefresh();
				fragment.handleDetailMessage(msg);
				break;
			case 3:
			case 4:
				fragment.handleFavorMessage(msg);
				break;
			default:
				break;
		}
		super.handleMessage(msg);
	}
}
