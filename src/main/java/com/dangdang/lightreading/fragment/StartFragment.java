/*
 * Shows the launch screen and checks for new start page content. A downloaded start image becomes
 * the background only while the current time lies strictly between the stored start and end times;
 * otherwise the bundled picture is used. createView also requests start page info through
 * StartPageCallback and posts StartNotificationTask after 2000 ms. downloadStartImage fetches an
 * image URL with ImageRequest and StartPageImageCallback.
 */
package com.dangdang.lightreading.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.common.StoragePaths;
import com.dangdang.lightreading.prefs.SharedPrefs;
import com.dangdang.lightreading.request.GetStartPageInfoRequest;
import com.dangdang.lightreading.request.ImageRequest;
import com.dangdang.zframework.log.Logger;

import java.io.File;

public class StartFragment extends LightReadingBaseFragment {
	static Logger LOGGER = Logger.create(StartFragment.class);

	/**
	 * Public static defaults that any code can read or overwrite.
	 */
	public static int screenWidth = 320;
	public static int screenHeight = 480;

	int startPageVersion;
	long startTime;
	long endTime;
	/**
	 * A fixed file name under the start page directory, read by createView.
	 */
	String imagePath = StoragePaths.getStartPagePath() + File.separator + "start_page_image";

	/**
	 * 下载启动页图片
	 */
	static void downloadStartImage(StartFragment fragment, Context context, String url) {
		fragment.sendRequest(new ImageRequest(url, new StartPageImageCallback(fragment, context, url)));
	}

	@Override
	public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View startView = inflater.inflate(R.layout.start_page, null);
		// The defaults -1, 0 and Long.MAX_VALUE apply when nothing is stored, which gives no
		// version and a window with no end.
		startPageVersion = SharedPrefs.getInt(getActivity(), "start_page_version", -1);
		startTime = SharedPrefs.getLong(getActivity(), "start_page_start_time", 0L);
		endTime = SharedPrefs.getLong(getActivity(), "start_page_end_time", Long.MAX_VALUE);
		Drawable drawable = BitmapDrawable.createFromPath(imagePath);
		long now = System.currentTimeMillis();

		// With start 1000 and end 5000, a now of 1000 or 5000 falls back to the bundled picture,
		// and only 1001 to 4999 shows the downloaded image. A missing or unreadable file also
		// falls back.
		if (drawable == null || now <= startTime || now >= endTime) {
			startView.setBackgroundResource(R.drawable.pic_start_page);
		} else {
			startView.setBackgroundDrawable(drawable);
		}

		sendRequest(new GetStartPageInfoRequest(new StartPageCallback(this)));

		// The task is posted on the view, so it runs on the UI thread after 2000 ms.
		startView.postDelayed(new StartNotificationTask(this), 2000);
		return startView;
	}

	@Override
	public final void initData() {
	}

	@Override
	public final void releaseResources() {
	}
}
