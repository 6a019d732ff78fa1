package com.dangdang.lightreading.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dangdang.lightreading.DDLightReadingApp;
import com.dangdang.lightreading.R;
import com.dangdang.lightreading.common.StoragePaths;
import com.dangdang.lightreading.ui.SlipPButton;
import com.dangdang.lightreading.ui.TitleBar;
import com.dangdang.lightreading.upgrade.UpgradeChecker;
import com.dangdang.zframework.BaseApplication;
import com.dangdang.zframework.utils.ActivityHelper;
import com.dangdang.zframework.utils.FileUtil;

import java.io.File;

public class SettingFragment extends TitleBarBaseFragment {

	ViewGroup settingContainer;
	private Handler handler;

	/**
	 * 清除缓存：先把缓存目录改名，再在后台线程中删除
	 */
	static void clearCache(SettingFragment fragment, Context context) {
		String cachePath = StoragePaths.getCacheDir();
		// If there is no cache directory, report it as cleared without starting a thread.
		if (!new File(cachePath).exists()) {
			ActivityHelper.showCacheCleared();
		} else {
			String path = StoragePaths.getCacheDir();
			// Drops the last character, which is taken as the trailing separator, and appends
			// "temp". For example, "/a/cache/" becomes "/a/cachetemp".
			String tempPath = path.substring(0, path.length() - 1) + "temp";
			new File(path).renameTo(new File(tempPath));
			// The delete thread works on tempPath, not on the original path.
			fragment.new CacheDeleteTask(context, tempPath).start();
		}
	}

	/**
	 * Always returns true, whatever FileUtil.delete does.
	 */
	static boolean deleteCacheFile(String path) {
		FileUtil.delete(new File(path));
		return true;
	}

	/**
	 * 是否装有应用市场
	 */
	static boolean hasAppMarket(SettingFragment fragment) {
		// True when at least one activity handles MAIN with category APP_MARKET.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.APP_MARKET");
		return !fragment.getActivity().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}

	@Override
	public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = super.createView(inflater, container, savedInstanceState);
		// Created on the main thread in createView, so CacheDeleteTask posts its result back to
		// the main thread.
		handler = new Handler();
		settingContainer = (ViewGroup) contentView.findViewById(R.id.setting_container);
		// wifi更新设置
		View wifiLayout = contentView.findViewById(R.id.wifi_update);
		ImageView leftImg = (ImageView) wifiLayout.findViewById(R.id.left_view);
		TextView title = (TextView) wifiLayout.findViewById(R.id.middle_view);
		leftImg.setImageDrawable(getAttrDrawable(R.attr.wifi_update_attr));
		title.setText("Wifi下自动更新");
		SlipPButton sPButton = (SlipPButton) wifiLayout.findViewById(R.id.right_view);
		sPButton.setChecked(true);
		// 消息推送设置
		View messageLayout = contentView.findViewById(R.id.message_push);
		leftImg = (ImageView) messageLayout.findViewById(R.id.left_view);
		title = (TextView) messageLayout.findViewById(R.id.middle_view);
		sPButton = (SlipPButton) messageLayout.findViewById(R.id.right_view);
		leftImg.setImageDrawable(getAttrDrawable(R.attr.msg_push_attr));
		title.setText("消息推送");
		final DDLightReadingApp app = (DDLightReadingApp) BaseApplication.getInstance();
		sPButton.setChecked(app.isPushOpen());
		sPButton.setOnChangedListener(new SettingPushSwitchListener(this, app));

		// 清除缓存
		View cacheLayout = contentView.findViewById(R.id.clear_cache);
		leftImg = (ImageView) cacheLayout.findViewById(R.id.left_view);
		title = (TextView) cacheLayout.findViewById(R.id.middle_view);
		cacheLayout.findViewById(R.id.right_view);
		leftImg.setImageDrawable(getAttrDrawable(R.attr.clear_cache_attr));
		title.setText("清除缓存");
		cacheLayout.setOnClickListener(new SettingClearCacheListener(this));

		// 为翻篇儿评分
		View leadLayout = contentView.findViewById(R.id.rating_reading);
		leftImg = (ImageView) leadLayout.findViewById(R.id.left_view);
		title = (TextView) leadLayout.findViewById(R.id.middle_view);
		leadLayout.findViewById(R.id.right_view);
		leftImg.setImageDrawable(getAttrDrawable(R.attr.rating_attr));
		title.setText("为翻篇儿评分");
		leadLayout.setOnClickListener(new SettingRateListener(this));

		// 意见反馈
		View suggestionLayout = contentView.findViewById(R.id.suggestion);
		suggestionLayout.setOnClickListener(new SettingSuggestionListener(this));
		leftImg = (ImageView) suggestionLayout.findViewById(R.id.left_view);
		title = (TextView) suggestionLayout.findViewById(R.id.middle_view);
		suggestionLayout.findViewById(R.id.right_view);
		leftImg.setImageDrawable(getAttrDrawable(R.attr.suggestion_attr));
		title.setText("意见反馈");

		// 关于
		View aboutLayout = contentView.findViewById(R.id.about_view);
		aboutLayout.setOnClickListener(new SettingAboutListener(this));
		leftImg = (ImageView) aboutLayout.findViewById(R.id.left_view);
		title = (TextView) aboutLayout.findViewById(R.id.middle_view);
		aboutLayout.findViewById(R.id.right_view);
		Context context = getActivity();
		StateListDrawable aboutDrawable = new StateListDrawable();
		// Pressed and not-pressed states each get their own drawable.
		aboutDrawable.addState(new int[] { android.R.attr.state_pressed },
						context.getResources().getDrawable(R.drawable.install_about_pressed));
		aboutDrawable.addState(new int[] { -android.R.attr.state_pressed },
						context.getResources().getDrawable(R.drawable.install_about));
		leftImg.setBackgroundDrawable(aboutDrawable);
		title.setText("关于");

		// 版本更新
		View versionLayout = contentView.findViewById(R.id.version_update);
		versionLayout.setOnClickListener(new SettingUpgradeListener(this));

		TextView rightText = (TextView) versionLayout.findViewById(R.id.right_view);
		rightText.setText(
				"当前版本 " + ((DDLightReadingApp) BaseApplication.getInstance()).getVersionName());

		return contentView;
	}

	private Drawable getAttrDrawable(int id) {
		int[] attrs = new int[] { id };
		// Resolves the attribute against the current theme. The TypedArray is recycled once the
		// drawable is read.
		TypedArray typedArray = getActivity().obtainStyledAttributes(attrs);
		Drawable drawable = typedArray.getDrawable(0);
		typedArray.recycle();
		return drawable;
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.setting_fragment;
	}

	@Override
	protected final void setupTitleBar(TitleBar titleBar) {
		titleBar.setTitle("设置");
		titleBar.setLeftClickListener(new SettingBackListener(this));
	}

	@Override
	public final void releaseResources() {
	}

	@Override
	public final void initData() {
	}

	UpgradeChecker upgradeManager;

	/**
	 * 在后台线程中删除缓存文件，完成后回到主线程
	 */
	public final class CacheDeleteTask implements Runnable {
		private Context context;
		private String filePath;
		private boolean shouldRepost;

		public CacheDeleteTask(Context context, String filePath) {
			this.context = context;
			this.filePath = filePath;
			// Always true from this constructor, so every finished delete posts SettingCacheTask.
			this.shouldRepost = true;
		}

		@Override
		public final void run() {
			deleteCacheFile(this.filePath);
			if (shouldRepost) {
				// A delay of 0 still goes through the main-thread queue, after the delete has
				// returned.
				handler.postDelayed(new SettingCacheTask(this), 0);
			}
		}

		public final void start() {
			// Each start() runs the delete on a new thread.
			new Thread(this).start();
		}
	}
}
