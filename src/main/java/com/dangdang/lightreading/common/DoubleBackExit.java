/*
 * Implements press-back-twice-to-exit. The first back press shows a toast, sets exitPending and
 * posts ExitResetTask on the main looper to clear the flag after 2000 ms. A second press inside
 * that window removes the reset, cancels the toast and finishes the activity.
 */
package com.dangdang.lightreading.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Toast;

/**
 * 实现两次退出功能的实用工具方法。
 */
public final class DoubleBackExit {
	private Runnable resetTask = new ExitResetTask(this);
	private Handler handler;
	boolean exitPending;
	Toast exitToast;
	private final Activity activity;

	/**
	 * 使用目标activity构造。
	 *
	 * @param activity the target Activity
	 */

	public DoubleBackExit(Activity activity) {
		this.activity = activity;
		this.handler = new Handler(Looper.getMainLooper());
	}

	/**
	 * 在activity的{@link android.app.Activity#onKeyDown(int, android.view.KeyEvent)}
	 * 被调用时应该调用此方法。
	 *
	 * @param keyCode the keycode
	 * @return 是否有事件被用过
	 */
	public final boolean handleKeyCode(int keyCode) {
		boolean used = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (exitPending) {
				// 如果本方法此前被调用过，则再次调用就要退出了
				this.handler.removeCallbacks(resetTask);
				if (exitToast != null) {
					exitToast.cancel();
				}
				activity.finish();
			} else {
				exitPending = true;
				if (exitToast == null) {
					exitToast = ToastUtil.makeCenterToast(activity, "再点一次退出程序 ");
				}
				exitToast.show();
				this.handler.postDelayed(resetTask, 2000);

				// Only the first press reports the key as used; the exiting press returns false.
				used = true;
			}
		}
		return used;
	}


}
