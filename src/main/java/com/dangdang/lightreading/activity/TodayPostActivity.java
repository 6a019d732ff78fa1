/*
 * Main screen with a side drawer. The day/night timer runs only between onResume and onPause, and
 * the back key is handed to DoubleBackExit. Any click this activity listens for toggles the
 * drawer, and every other key is consumed.
 */
package com.dangdang.lightreading.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.common.DayNightManager;
import com.dangdang.lightreading.common.DoubleBackExit;
import com.dangdang.lightreading.common.ThemeUtil;
import com.dangdang.zframework.log.Logger;

/**
 * 主页Activity
 * 
 */
public class TodayPostActivity extends LightReadingBaseActivity implements
		View.OnClickListener {
	private static final Logger LOG = Logger
			.getLogger(TodayPostActivity.class);
	/**
	 * Created in initView, so onKeyDown relies on initView having run before the first key
	 * arrives.
	 */
	DoubleBackExit backExit;
	private DrawerLayout drawerLayout;

	@Override
	protected final void initView() {
		ThemeUtil.applyTheme(this);
		setContentView(R.layout.today_post_activity);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		backExit = new DoubleBackExit(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Started on resume and stopped in onPause, so the timer never runs while this screen is
		// paused.
		DayNightManager.startTimer();
	}

	@Override
	protected void onPause() {
		super.onPause();
		LOG.debug(true, "onPause called.");
		DayNightManager.stopTimer();
	}

	@Override
	public void onClick(View v) {
		// isDrawerVisible is also true while the drawer is only partly open, so a click during a
		// slide closes it.
		if (drawerLayout.isDrawerVisible(Gravity.START)) {
			drawerLayout.closeDrawer(Gravity.START);
		} else {
			drawerLayout.openDrawer(Gravity.START);
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean isReturn = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// Whether back is consumed depends entirely on the value handleKeyCode returns.
			isReturn = backExit.handleKeyCode(keyCode);

			break;
		}

		default: {
			// 其他按键一律消费掉
			isReturn = true;
		}
		}

		return isReturn;

	}

	/**
	 * 开启主页
	 * 
	 * @param activity
	 */
	public static void start(Context activity) {
		Intent intent = new Intent(activity, TodayPostActivity.class);
		activity.startActivity(intent);
	}
}
