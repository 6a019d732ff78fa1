/*
 * Handles the start-page image download. A good response is written as a JPEG to the fragment's
 * image path, and the fragment's version, start time and end time are then saved in shared
 * preferences. Any other outcome is only logged along with the URL.
 */
package com.dangdang.lightreading.fragment;

import android.content.Context;
import android.graphics.Bitmap;

import com.dangdang.lightreading.prefs.SharedPrefs;
import com.dangdang.zframework.network.request.ResponseListener;

import java.io.FileOutputStream;
import java.io.IOException;

final class StartPageImageCallback implements ResponseListener {
	final StartFragment fragment;
	final Context context;
	final String url;
	
	StartPageImageCallback(StartFragment fragment, Context context, String url) {
		this.fragment = fragment;
		this.context = context;
		this.url = url;
	}

	@Override
	public final void onSuccess(Object result, NetworkResponse networkResponse) {
		Bitmap bitmap = (Bitmap) result;
		
		// Both an HTTP 200 status and a non-null bitmap are required; a 200 response without a
		// bitmap still goes to the error log.
		if(networkResponse.statusCode == 200 && bitmap != null){
			try{
				FileOutputStream out = new FileOutputStream(fragment.imagePath);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
				// Preferences are written only after the file is written and closed, so an
				// IOException from the write leaves the stored version and times as they were.
				SharedPrefs.putInt(context, "start_page_version", fragment.startPageVersion);
				SharedPrefs.putLong(context, "start_page_start_time", fragment.startTime);
				SharedPrefs.putLong(context, "start_page_end_time", fragment.endTime);
			} catch (IOException ex){
				StartFragment.LOGGER.error(ex.toString());
			}
		} else {
			StartFragment.LOGGER.error("download start page image error , url is:" + url);
		}
	}

	@Override
	public final void onFailed(NetworkResponse networkResponse) {
		StartFragment.LOGGER.error("download start page image error , url is:" + url);
	}

}
