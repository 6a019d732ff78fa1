/*
 * Shows, in a WebView, a page whose URL comes from the launching intent's
 * "DownloadDReaderFragment.input" extra. JavaScript and automatic image loading are enabled, and
 * navigation is handed to DownloadWebViewClient.
 */
package com.dangdang.lightreading.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dangdang.lightreading.R;

/**
 * 内部网页.
 */
public class DownloadDReaderFragment extends LightReadingBaseFragment {
    /** 网页控件. */
    private WebView webView;
    /** 打开网页的url. */
    private String url = "";

    @Override
    public final View createView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.download_ddreader_fragment, null);
        webView = (WebView) root.findViewById(R.id.download_ddreader_id);
        // url keeps its "" default only when there is no intent; getStringExtra returns null when
        // the extra is missing.
        if (getActivity().getIntent() != null) {
            url = getActivity().getIntent().getStringExtra(
                    "DownloadDReaderFragment.input");
        }
        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setWebViewClient(new DownloadWebViewClient(this));
        // Sets UTF-8 as the default encoding for pages that do not declare one.
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        return root;
    }

    @Override
    public final void releaseResources() {
    }

    @Override
    public final void initData() {
    }
}
