/*
 * Dialog-style screen offering an upgrade. It reads the entry point and UpgradeInfo from its
 * intent, and names the APK file after the MD5 of the download URL plus the version. If it was
 * opened to install and a complete file already exists, it launches the package installer and
 * closes. Otherwise it shows the description and two buttons: start hands a DownloadTask to the
 * UpgradeManager singleton and closes the screen, and later just closes it. The back key is
 * consumed, and it only closes the screen when the later button is visible.
 */
package com.dangdang.lightreading.upgrade;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.activity.LightReadingBaseActivity;
import com.dangdang.lightreading.common.StoragePaths;
import com.dangdang.lightreading.upgrade.UpgradeChecker.UpgradeEntry;
import com.dangdang.zframework.log.Logger;
import com.tencent.mm.sdk.platformtools.MD5Util;

import java.io.File;
import java.io.IOException;

public class UpdateActivity extends LightReadingBaseActivity implements OnClickListener {

	private TextView titleView;
	private TextView startButton;
	private View afterButton;
	private TextView tipTitleView;

	private UpgradeEntry entry;
	private UpgradeInfo upgradeInfo;

	private long expectedSize;
	private String md5;
	private File apkFile;

	private UpgradeManager updateManager;

	@Override
	protected final void initView() {
		setContentView(R.layout.book_upgrade_layout);
		View rootView = findViewById(R.id.root);
		LayoutParams lp = rootView.getLayoutParams();
		if (lp != null) {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			// The dialog is 80% of the screen width, for example 576 px on a 720 px-wide display.
			lp.width = (int) (dm.widthPixels * 0.8);
			rootView.setLayoutParams(lp);
		}
		Intent intent = getIntent();
		String entryName = intent.getStringExtra("entry");
		// A missing name makes valueOf throw a NullPointerException and an unknown one an
		// IllegalArgumentException; both fall back to Default.
		try {
			entry = UpgradeEntry.valueOf(entryName);
		} catch (Exception e) {
			entry = UpgradeEntry.Default;
		}

		upgradeInfo = intent.getParcelableExtra("info");
		// Without info nothing can be downloaded, so the progress notification is cancelled and
		// the screen closes. That notification uses the launcher icon id as its id.
		if (upgradeInfo == null) {
			Logger.d("UpdateActivity", "update info is null");
			NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			manager.cancel(R.drawable.ic_launcher);
			finish();
			return;
		}
		expectedSize = upgradeInfo.size;
		// Deriving the name from the URL maps the same URL to the same file across launches, which
		// lets setSource resume a partial download.
		md5 = MD5Util.getMD5String(upgradeInfo.url.getBytes());
		String fileName = md5 + "[lightreading-" + upgradeInfo.version;
		fileName += ".apk";

		apkFile = new File(StoragePaths.getApkPath(), fileName);
		// Only a file whose length equals the announced size counts as complete. A partial file
		// goes down the download path instead.
		if (UpgradeEntry.Install == entry && apkFile.exists() && expectedSize == apkFile.length()) {
			Intent it = new Intent();
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			it.setAction(Intent.ACTION_VIEW);
			it.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			startActivity(it);
			finish();
		} else {
			try {
				// A newly created file is empty, so setSource later reads a resume offset of 0.
				if (apkFile.exists() == false) {
					apkFile.createNewFile();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			titleView = (TextView) findViewById(R.id.title_name);
			titleView.setText(R.string.upgrade);

			startButton = (TextView) findViewById(R.id.upgrade_start_btn);
			afterButton = findViewById(R.id.upgrade_after_btn);

			tipTitleView = (TextView) findViewById(R.id.upgrade_tip_title);
			tipTitleView.setText(upgradeInfo.description);

			startButton.setOnClickListener(this);
			afterButton.setOnClickListener(this);
		}
	}

	@Override
	protected void onDestroy() {
		// Exceptions from the base class teardown are logged instead of propagating.
		try {
			super.onDestroy();
		} catch (Exception e) {
			Logger.d("UpdateActivity", e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.upgrade_start_btn:
			if (updateManager == null) {
				// If a manager already exists, getInstance returns it and the upgradeInfo passed
				// here goes unused.
				updateManager = UpgradeManager.getInstance(this, upgradeInfo);
			}
			DownloadTask task = new DownloadTask();
			task.setSource(upgradeInfo, apkFile);
			// There is no break, so the start case falls through to finish and the dialog closes
			// once the download is queued.
			updateManager.startDownload(task);
		case R.id.upgrade_after_btn:
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (afterButton.getVisibility() == View.VISIBLE) {
				finish();
			}
			// Consuming the event keeps the base class from closing the screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
