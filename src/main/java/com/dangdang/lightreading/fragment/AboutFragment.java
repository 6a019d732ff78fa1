/*
 * Shows the app's bundled about page in a WebView under a titled bar with a close button.
 * createView sets up the WebView, registers a DetailJsListener bridge and loads the asset page.
 * ContentWebViewClient keeps asset pages inside the view and hands other links to the system.
 * After each page finishes loading, it enables JavaScript and, in night mode, injects a script
 * that recolours the page.
 */
package com.dangdang.lightreading.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.common.DayNightManager;
import com.dangdang.lightreading.js.DetailJsListener;
import com.dangdang.lightreading.ui.TitleBar;

public class AboutFragment extends TitleBarBaseFragment {
    /**
     * Set in createView; the client's onPageFinished uses it to run the night-mode script.
     */
    private WebView webView;

    @Override
    public final void releaseResources() {

    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.createView(inflater, container, savedInstanceState);

        webView = (WebView) rootView.findViewById(R.id.about_content);

        // 其他样式
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDefaultTextEncodingName("utf-8");

        webView.getSettings().setDomStorageEnabled(true);
        // Page scripts reach this bridge under the name returned by
        // DetailJsListener.getInterface(); the client below keeps non-asset pages out of this
        // view.
        webView.addJavascriptInterface(new DetailJsListener(getActivity()),
                DetailJsListener.getInterface());

        // webViewClient
        webView.setWebViewClient(new ContentWebViewClient());

        // webView long click
        webView.setOnLongClickListener(new AboutLongClickListener(this));

        // load the url
        webView.loadUrl("file:///android_asset/newabout.html");

        return rootView;
    }

    @Override
    public final void initData() {

    }

    @Override
    protected final int getLayoutId() {
        return R.layout.about_fragment;
    }

    @Override
    protected final void setupTitleBar(TitleBar titleBar) {
        titleBar.setTitle("关于");
        // The close listener gets the fragment itself so it can act on it.
        titleBar.setLeftClickListener(new AboutCloseClickListener(this));
    }

    private final class ContentWebViewClient extends WebViewClient {
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only the app's own asset pages load inside this WebView, which holds the bridge. Any
            // other link is handed to the system with ACTION_VIEW; if no app can open it, the
            // exception is swallowed and the link is still consumed.
            if (url.startsWith("file:///android_asset/")) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            try {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            // JavaScript is switched on here, after the page has loaded, because the javascript:
            // URL loaded below only runs when it is enabled.
            view.getSettings().setJavaScriptEnabled(true);

            // In day mode nothing is injected and the page keeps its own colours.
            if (! DayNightManager.isDayModeActive()) {
                // 加载js，如果是夜间模式，则显示夜间模式背景
                String js = "javascript:(function (){"
                        + "var aTarget=document.getElementsByTagName(\"*\");"
                        + "for(var i= 0,len=aTarget.length;i<len;i++){aTarget[i].style.color=\"#aaaaaa\";}"
                        + "document.body.style.backgroundColor=\"#232323\";"
                        + "})()";
                // Loading a javascript: URL runs the script in the current page instead of
                // navigating away; it sets the text of every element to grey and the body
                // background to dark.
                AboutFragment.this.webView.loadUrl(js);
            }
        }
    }
}
