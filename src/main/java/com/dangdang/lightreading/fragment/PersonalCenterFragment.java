/*
 * Drawer page showing the stored user's nickname and avatar, a night-mode toggle, and a countdown
 * to the next day/night change, with buttons to settings, favorites, anthologies and the profile
 * or login. createView binds the views and refreshes the user info. It also registers a tick
 * listener with DayNightManager and one receiver for both login and logout broadcasts. The static
 * update methods take the fragment explicitly and write into its package-visible views. Each click
 * logs an analytics event, opens an activity and closes the drawer. releaseResources unregisters
 * the receiver.
 */
package com.dangdang.lightreading.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.activity.AnthologyListActivity;
import com.dangdang.lightreading.activity.LoginActivity;
import com.dangdang.lightreading.activity.MyFavorActivity;
import com.dangdang.lightreading.activity.PersonInfoActivity;
import com.dangdang.lightreading.activity.SettingActivity;
import com.dangdang.lightreading.analytics.AnalyticsGate;
import com.dangdang.lightreading.common.DayNightManager;
import com.dangdang.lightreading.common.UserInfo;
import com.dangdang.lightreading.ui.guide.GuidePage;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.image.ImageLoader;
import com.dangdang.zframework.view.CircularImage;

import java.util.Calendar;

/**
 * 侧滑抽屉中的个人中心页面
 */
public class PersonalCenterFragment extends LightReadingBaseFragment implements OnClickListener{
	
	ImageLoader.DrawableCallback imageLoadCallback = new PersonalCenterAvatarCallback(this);
	
	private ImageButton settingButton;
	private ImageButton favoriteButton;
	private ImageButton collectionButton;
	
	/**
	 * Each digit view shows one decimal digit of the remaining hours, minutes or seconds.
	 */
	View timerContainer;
	TextView timerPrompt;
	TextView hourDigit1;
	TextView hourDigit2;
	TextView minuteDigit1;
	TextView minuteDigit2;
	TextView secondDigit1;
	TextView secondDigit2;
	
	private View rootView;
	private TextView nickText;
	CircularImage avatarView;
	/**
	 * Bound to the back_to_day view; updateNightModeToggle decides whether it shows and what it
	 * says.
	 */
	TextView nightModeToggle;
	
	private static final Logger logger = Logger.getLogger(PersonalCenterFragment.class);
	
	/**
	 * Registered in createView for both "broadcast_login" and "broadcast_logout"; releaseResources
	 * unregisters it.
	 */
	private BroadcastReceiver loginReceiver = new PersonalCenterLoginReceiver(this);
	
	// 夜场时显示切换按钮
	static void updateNightModeToggle(PersonalCenterFragment fragment) {
		// The toggle shows whenever the current period is night. Its label depends on whether
		// night mode is on: "继续夜场" when it is, "返回日场" when not. Each call attaches a new click
		// listener.
		if (DayNightManager.getCurrentMode() == DayNightManager.DayNightMode.NIGHT) {
			fragment.nightModeToggle.setVisibility(View.VISIBLE);
			fragment.nightModeToggle.setText(DayNightManager.isNightMode() ? "继续夜场"
					: "返回日场");
			fragment.nightModeToggle.setOnClickListener(new PersonalCenterToggleListener(fragment));
		} else {
			fragment.nightModeToggle.setVisibility(View.GONE);
		}
	}
	
	// 刷新距离日场/夜场切换的倒计时
	static void updateCountdown(PersonalCenterFragment fragment) {
		// INVISIBLE rather than GONE keeps the timer's space in the layout while night mode is on.
		if (DayNightManager.isNightMode()) {
			fragment.timerContainer.setVisibility(View.INVISIBLE);
		} else {
			fragment.timerContainer.setVisibility(View.VISIBLE);
			// In the DAY period the prompt counts toward night; in any other period it counts
			// toward day.
			fragment.timerPrompt.setText(DayNightManager.getCurrentMode() == DayNightManager.DayNightMode.DAY
					? R.string.remaining_time_to_night : R.string.remaining_time_to_day);
			Calendar remaining = DayNightManager.getTimeUntilModeChange();
			// Each field is split by /10 and %10; 01:23:45 remaining gives digits 0,1 / 2,3 / 4,5.
			fragment.hourDigit1.setText(String.format("%d", Integer.valueOf(remaining.get(Calendar.HOUR_OF_DAY) / 10)));
			fragment.hourDigit2.setText(String.format("%d", Integer.valueOf(remaining.get(Calendar.HOUR_OF_DAY) % 10)));
			fragment.minuteDigit1.setText(String.format("%d", Integer.valueOf(remaining.get(Calendar.MINUTE) / 10)));
			fragment.minuteDigit2.setText(String.format("%d", Integer.valueOf(remaining.get(Calendar.MINUTE) % 10)));
			fragment.secondDigit1.setText(String.format("%d", Integer.valueOf(remaining.get(Calendar.SECOND) / 10)));
			fragment.secondDigit2.setText(String.format("%d", Integer.valueOf(remaining.get(Calendar.SECOND) % 10)));
		}
	}
	
	@Override
	public final View createView(LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout params from XML are not applied here.
		rootView = inflater.inflate(R.layout.personal_center, null);
		
		nightModeToggle = (TextView) rootView.findViewById(R.id.back_to_day);
		
		settingButton = (ImageButton) rootView.findViewById(R.id.setting);
		settingButton.setOnClickListener(this);
		
		// The nineoldandroids ViewHelper sets alpha on API levels that lack View.setAlpha.
		com.nineoldandroids.view.ViewHelper.setAlpha(nightModeToggle, 0.6f);
		
		nickText = (TextView) rootView.findViewById(R.id.personal_center_nick);
		
		avatarView = (CircularImage) rootView.findViewById(R.id.avatar);
		
		favoriteButton = (ImageButton) rootView.findViewById(R.id.my_favorite);
		collectionButton = (ImageButton) rootView.findViewById(R.id.my_collection);
		
		timerContainer = rootView.findViewById(R.id.timer_and_prompt_container);
		
		com.nineoldandroids.view.ViewHelper.setAlpha(timerContainer, 0.6f);
		
		timerPrompt = (TextView) rootView.findViewById(R.id.timer_prompt);
		
		hourDigit1 = (TextView) rootView.findViewById(R.id.digit_hour_1);
		hourDigit2 = (TextView) rootView.findViewById(R.id.digit_hour_2);
		minuteDigit1 = (TextView) rootView.findViewById(R.id.digit_minute_1);
		minuteDigit2 = (TextView) rootView.findViewById(R.id.digit_minute_2);
		secondDigit1 = (TextView) rootView.findViewById(R.id.digit_second_1);
		secondDigit2 = (TextView) rootView.findViewById(R.id.digit_second_2);
		
		// The tick listener is registered here, so the countdown refresh starts with the view.
		DayNightManager.setTickListener(new PersonalCenterRefreshCallback(this));
		
		favoriteButton.setOnClickListener(this);
		collectionButton.setOnClickListener(this);
		View avatarContainer = rootView.findViewById(R.id.avatar_container);
		avatarContainer.setOnClickListener(this);
		
		// Fills the user fields once before the receivers are registered; later changes arrive by
		// broadcast.
		refreshUserInfo();
		getActivity().registerReceiver(loginReceiver, new IntentFilter("broadcast_login"));
		getActivity().registerReceiver(loginReceiver, new IntentFilter("broadcast_logout"));
		return rootView;
	}	
	
	@Override
	public void onResume() {
		super.onResume();
		View personalView = getView();
		// setDrawerListener keeps a single listener, so attaching one on every resume replaces the
		// previous one.
		if (personalView.getParent() instanceof DrawerLayout) {
			DrawerLayout drawerLayout = (DrawerLayout)personalView.getParent();
			drawerLayout.setDrawerListener(new PersonalCenterDrawerListener(this));
		}
	}
	
	/**
	 * For a logged-in user the name and avatar come from the stored UserInfo; when the image
	 * loader returns no drawable, the view keeps its current image. With no stored user, it shows
	 * not_login, the default avatar and the loading_background.
	 */
	final void refreshUserInfo() {
		PersonalCenterImageCallback imageCallback = new PersonalCenterImageCallback(this);
		UserInfo userInfo = UserInfo.loadLoggedInUser(getActivity());
		if (userInfo != null) {
			nickText.setText(userInfo.userName);
			Drawable avatarDrawable = ImageLoader.getInstance().getImageDrawable(userInfo.avatarUrl, imageCallback, userInfo.avatarUrl);
			if (avatarDrawable != null) {
				avatarView.setImageDrawable(avatarDrawable);
			}
			((BitmapDrawable) avatarView.getDrawable()).getBitmap();
		} else {
			nickText.setText(getResources().getString(R.string.not_login));
			avatarView.setImageResource(R.drawable.person_touxiang_weidenglu);
			rootView.setBackgroundResource(R.drawable.loading_background);
		}
	}
	
	/**
	 * Acts only when this view sits directly in a DrawerLayout and the START drawer is visible.
	 */
	private void closeDrawer() {
		View personalView = getView();
		if (personalView.getParent() instanceof DrawerLayout) {
			DrawerLayout drawerLayout = (DrawerLayout) personalView.getParent();
			if (drawerLayout.isDrawerVisible(Gravity.START)) {
				drawerLayout.closeDrawer(Gravity.START);
			}
		}
	}

	@Override
	public final void releaseResources() {
		getActivity().unregisterReceiver(loginReceiver);
	}

	@Override
	public final void initData() {
		// The guide page is keyed by "KEY_PERSONAL_CENTER_GUIDE" and attached to this fragment's
		// view.
		new GuidePage(R.layout.personal_center_guide_page, "KEY_PERSONAL_CENTER_GUIDE").show(getView());
	}
	
	private boolean isLoggedIn() {
		return UserInfo.isLoggedIn(getActivity());
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		// Avatar, favorites and anthologies need a login; settings does not. A logged-out avatar
		// click starts LoginActivity for a result with request code 0, while the other two use
		// LoginActivity.start.
		switch (viewId) {
		case R.id.setting:
			AnalyticsGate.onEvent(getActivity(), "dd_personal_center_setting_clicked");
			SettingActivity.start(getActivity());
			closeDrawer();
			break;
		case R.id.avatar_container:
			AnalyticsGate.onEvent(getActivity(), "dd_personal_center_avatar_clicked");
			if (!isLoggedIn()) {
				startActivityForResult(new Intent(getActivity(), LoginActivity.class), 0);
			} else {
				PersonInfoActivity.start(getActivity());
			}
			closeDrawer();
			break;
		case R.id.my_favorite:
			AnalyticsGate.onEvent(getActivity(), "dd_personal_center_my_fav_clicked");
			if (!isLoggedIn()) {
				LoginActivity.start(getActivity());
			} else {
				MyFavorActivity.start(getActivity());
			}
			closeDrawer();
			break;
		case R.id.my_collection:
			AnalyticsGate.onEvent(getActivity(), "dd_personal_center_my_anthology_clicked");
			if (!isLoggedIn()) {
				LoginActivity.start(getActivity());
			} else {
				AnthologyListActivity.start(getActivity());
			}
			closeDrawer();
			break;
		default:
			break;
		}
	}

}
