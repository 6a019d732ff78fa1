/*
 * Keeps link navigation inside the same web view. Each requested URL is loaded there, and
 * returning true tells the framework the load was handled.
 */
package com.dangdang.lightreading.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class DownloadWebViewClient extends WebViewClient{
	DownloadWebViewClient(DownloadDReaderFragment downloadDReaderFragment) {
		fragment = downloadDReaderFragment;
	}

	final DownloadDReaderFragment fragment;

	@Override
	public final boolean shouldOverrideUrlLoading (WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
