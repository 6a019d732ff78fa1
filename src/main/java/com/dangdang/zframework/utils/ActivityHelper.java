/*
 * Static UI helpers: toasts posted to the main thread from any caller, a cache-cleared notice,
 * event logging, and showing or hiding the soft keyboard. The three hide methods all call one
 * implementation that works from the activity's focused view, so they behave the same.
 */
package com.dangdang.zframework.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.dangdang.zframework.BaseApplication;
import com.dangdang.zframework.log.Logger;

/**
 * 界面帮助: 提示, 软键盘
 */
public final class ActivityHelper {

	/**
	 * Shows a toast from any thread.
	 */
	public static void showMessage(final String message) {
		// A Handler on the main Looper lets worker threads trigger toasts, which need a Looper
		// thread to be shown.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BaseApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void showCacheCleared() {
		showMessage("缓存已清除");
	}

	/**
	 * Runs once the cache folder is deleted.
	 */
	public static void onCacheCleared() {
		showCacheCleared();
	}

	public static void sendEvent(String event) {
		Logger.log("event", event);
	}

	public static void hideSoftKeyboard(Activity activity) {
		// With no focused view there is no window token to hide the keyboard from, so nothing
		// happens. A null activity is handled the same way.
		View view = activity == null ? null : activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void hideSoftInput(Activity activity) {
		hideSoftKeyboard(activity);
	}

	public static void hideKeyboard(Activity activity) {
		hideSoftKeyboard(activity);
	}

	public static void showKeyboard(EditText editText) {
		// Focus is requested first because showSoftInput acts on the view that has input focus.
		editText.requestFocus();
		InputMethodManager manager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}
}
