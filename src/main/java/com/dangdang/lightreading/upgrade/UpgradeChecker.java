/*
 * Runs a version check for an activity. check sends the request unless the activity already shows
 * its loading state in the container, and the request reports back through a handler. Message 11
 * hides loading and toasts the failure text in obj. Message 12 hides loading, stores the
 * UpgradeInfo, and either opens UpdateActivity with the info and entry name or, unless the check
 * came from app launch, toasts that there is no update.
 */
package com.dangdang.lightreading.upgrade;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.activity.LightReadingBaseActivity;
import com.dangdang.lightreading.request.CheckUpgradeRequest;
import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;

public final class UpgradeChecker {
	private UpgradeInfo upgradeInfo;

	private LightReadingBaseActivity activity;
	private UpgradeEntry entry;
	private ViewGroup container;

	private Handler handler;

	/**
	 * 升级入口
	 */
	public enum UpgradeEntry {
		/** 默认检查(非用户产生行为) */
		Default("default"),
		/** 详情 */
		Detail("detail"),
		/** 安装 */
		Install("install"),
		/** 应用启动 */
		Launch("applaunch");

		UpgradeEntry(String entry) {
			this.label = entry;
		}

		/**
		 * The label is not read in this code. Intents carry name() instead, which UpdateActivity
		 * turns back into an entry with valueOf.
		 */
		public String label;
	}

	/**
	 * act and entry are checked for null, but container is not; it is passed unchanged to the
	 * activity's loading calls.
	 */
	public UpgradeChecker(final LightReadingBaseActivity act, final ViewGroup container, final UpgradeEntry entry) {
		if (act == null) {
			throw new NullPointerException("[ Activity act, parameter act not null  ]");
		}
		if (entry == null) {
			throw new NullPointerException("[ Entry e, parameter e not null  ]");
		}
		this.container = container;
		activity = act;
		this.entry = entry;
		// The static handler holds only a weak reference to this checker, so a queued message does
		// not keep the checker reachable.
		handler = new CheckHandler(this);
	}

	private static final class CheckHandler extends Handler {
		private final WeakReference<UpgradeChecker> checkerRef;

		CheckHandler(UpgradeChecker checker) {
			checkerRef = new WeakReference<UpgradeChecker>(checker);
		}

		@Override
		public final void handleMessage(Message message) {
			UpgradeChecker checker = checkerRef.get();
			// If the checker has already been collected, the result is dropped.
			if (checker == null) {
				return;
			}
			super.handleMessage(message);
			// Any exception raised while handling, such as a failed cast or a null obj, is logged
			// and discarded.
			try{
				switch (message.what) {
				case 11:
					checker.activity.hideLoading(checker.container);
					// 检查失败
					Toast.makeText(checker.activity.getApplicationContext(), message.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
				case 12:
					// 检查成功
					checker.activity.hideLoading(checker.container);
					checker.upgradeInfo = (UpgradeInfo) message.obj;
					if (checker.upgradeInfo.hasUpdate()) {
						Intent intent = new Intent(checker.activity, UpdateActivity.class);
						intent.putExtra("info", checker.upgradeInfo);
						intent.putExtra("entry", checker.entry.name());
						checker.activity.startActivity(intent);
					} else {
						// Checks made at app launch stay silent when the app is already up to
						// date.
						if(checker.entry != UpgradeEntry.Launch){
							Toast.makeText(checker.activity.getApplicationContext(), R.string.no_update, Toast.LENGTH_SHORT).show();
						}
					}
					break;
				}
			}catch(Exception e){
				String tag = checker.getClass().getName();
				Logger.d(tag, e.toString());
			}
		}
	};

	/**
	 * 发送版本检查请求
	 */
	public final void check() {
		// Skips the request while loading is showing, so repeated taps send only one check at a
		// time.
		if (activity.isLoading(container) == false) {
			CheckUpgradeRequest request = new CheckUpgradeRequest(activity, handler, "1");
			activity.sendRequest(request);
		}
	}
}
