/*
 * Displays one chapter from a chapter list in a WebView, above the chapter's title, authors, mood,
 * tags, review badge, favor state and an optional linked book. The flow starts at initData, which
 * sends a detail request for the chapter at chapterIndex. handleDetailMessage reads the result; on
 * success it stores the detail and sends a content request that carries a ContentLoader. The
 * loader's showContent wraps the HTML in scripts, loads it and calls onHtmlSuccess, which binds
 * the stored detail and swaps the loading overlay for the content. chapters and chapterIndex feed
 * the request, share, comment, favor and turn-chapter paths, and contentReady holds back share,
 * review and favor taps until bindDetail has run.
 */
package com.dangdang.lightreading.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dangdang.lightreading.DDLightReadingApp;
import com.dangdang.lightreading.R;
import com.dangdang.lightreading.activity.CommentActivity;
import com.dangdang.lightreading.activity.DetailActivity;
import com.dangdang.lightreading.activity.LoginActivity;
import com.dangdang.lightreading.activity.MoodTagActivity;
import com.dangdang.lightreading.activity.ShareActivity;
import com.dangdang.lightreading.activity.TagActivity;
import com.dangdang.lightreading.analytics.AnalyticsGate;
import com.dangdang.lightreading.cache.manager.ReadArticleManager;
import com.dangdang.lightreading.common.DayNightManager;
import com.dangdang.lightreading.common.ImageLoaderHelper;
import com.dangdang.lightreading.common.ServerConfig;
import com.dangdang.lightreading.common.StoragePaths;
import com.dangdang.lightreading.common.ToastUtil;
import com.dangdang.lightreading.common.UserInfo;
import com.dangdang.lightreading.domain.Author;
import com.dangdang.lightreading.domain.ChapterInfo;
import com.dangdang.lightreading.domain.Detail;
import com.dangdang.lightreading.domain.LightReadingShareData;
import com.dangdang.lightreading.domain.MoodTag;
import com.dangdang.lightreading.domain.Tag;
import com.dangdang.lightreading.js.DetailJsListener;
import com.dangdang.lightreading.request.DigestDetailRequest;
import com.dangdang.lightreading.request.FavorUpdateRequest;
import com.dangdang.lightreading.request.DetailContentRequest;
import com.dangdang.lightreading.ui.BorderOnTouchScrollView;
import com.dangdang.lightreading.ui.LoadingFailtView;
import com.dangdang.lightreading.ui.guide.GuidePage;
import com.dangdang.zframework.BaseActivity;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.utils.BitmapUtil;
import com.dangdang.zframework.utils.MemoryHelper;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lint's fragment check is suppressed because the chapter list and index arrive through a
 * constructor with arguments, not through an arguments bundle.
 */
@SuppressLint("ValidFragment")
public class DetailContentFragment extends LightReadingBaseFragment implements
		View.OnClickListener {

	WebView contentWebView;
	/**
	 * Three fixed tag slots: bindDetail fills them with at most the first three tags in order, and
	 * onClick maps slot i back to tag i.
	 */
	private TextView[] labelViews = new TextView[3];
	/**
	 * Mirrors the server's favor state for this chapter. It is loaded in bindDetail, changed only
	 * by a successful favor reply, and decides whether a favor tap saves or cancels.
	 */
	boolean markedFavor = false;
	RelativeLayout floatLayer;
	Handler handler;
	LoadingHelper loadingHelper;
	LoadingFailtView failView;
	ViewGroup detailLayout;
	private ViewGroup authorLayout;
	List<ChapterInfo> chapters;
	/**
	 * Index into chapters. Each lookup checks the range first, so an index outside it yields
	 * chapter id 0, a null chapter name or no request.
	 */
	int chapterIndex;
	/**
	 * Set at the end of bindDetail. Share, review and favor taps do nothing while it is false.
	 */
	private boolean contentReady = false;
	private Animation floatAnim;
	private View rootView;
	/**
	 * Stored by handleDetailMessage before the content request is sent, so onHtmlSuccess can bind
	 * it once the HTML arrives.
	 */
	Detail detail;
	private View dividerLine;
	Animation favorAnim;
	private FavorAnimationListener favorListener;
	private View labelLayout;
	private FrameLayout moodLayout;
	private ImageView moodImage;
	private TextView detailTitleView;
	private ImageView weatherMoodImage;
	private TextView titleView;
	private ImageView bookCover;
	private TextView bookCaption;
	private TextView bookAuthor;
	private TextView bookDigest;
	/**
	 * Theme attribute resolved for each tag label to pick its text colour for the current day or
	 * night theme.
	 */
	int[] tagAttrs = { R.attr.text_color_tag };
	Activity activity;
	private String coverPicPath;
	private String chapterDigest;
	private ImageView favorImage;
	/**
	 * Starts from the detail's count and is replaced by the count in each comment-count broadcast.
	 * It is passed on to the comment screen.
	 */
	private int reviewCount;
	private TextView reviewCountView;
	/**
	 * Set to true in bindDetail only when all four book fields are non-empty.
	 */
	boolean hasBookInfo = false;
	boolean pageLoaded = false;
	private CommentCountReceiver commentReceiver;
	private BorderOnTouchScrollView scrollView;
	private PullToRefreshScrollView refreshScrollView;
	/**
	 * Text proxies for the pull-down (start) and pull-up (end) ends of the refresh view.
	 * updateRefreshLabel writes the neighbouring chapter names into them.
	 */
	com.handmark.pulltorefresh.library.ILoadingLayout headerLayout;
	com.handmark.pulltorefresh.library.ILoadingLayout footerLayout;

	public DetailContentFragment(List<ChapterInfo> chapters, int chapterIndex) {
		this.chapters = chapters;
		this.chapterIndex = chapterIndex;
	}

	@Override
	public final View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent. The caller attaches the returned root view.
		rootView = inflater.inflate(R.layout.detail_fragment, null);
		contentWebView = (WebView) rootView
				.findViewById(R.id.detail_content_id);
		detailLayout = (ViewGroup) rootView.findViewById(R.id.detail_layout_id);
		// Kept hidden until either the content or a failure view is ready to show.
		detailLayout.setVisibility(View.GONE);
		failView = (LoadingFailtView) rootView.findViewById(R.id.failview);
		failView.setRetryListener(new DetailRetryClickListener(this));

		refreshScrollView = (PullToRefreshScrollView) rootView
				.findViewById(R.id.refresh_root);
		// The refresh view starts in its refreshing state. stopRefresh ends it when a chapter turn
		// is attempted.
		refreshScrollView.setRefreshing();
		refreshScrollView.setOnClickListener(this);
		scrollView = (BorderOnTouchScrollView) refreshScrollView.getRefreshableView();
		scrollView.setOnTouchListener(new ScrollTouchListener(this));
		scrollView.setOnBorderListener(new DetailScrollListener(this));

		floatLayer = (RelativeLayout) rootView
				.findViewById(R.id.float_layer_id);
		moodLayout = (FrameLayout) rootView.findViewById(R.id.moodtag_id);
		dividerLine = rootView.findViewById(R.id.dividerline_id);
		favorImage = (ImageView) rootView.findViewById(R.id.detail_favor_id);
		reviewCountView = (TextView) rootView.findViewById(R.id.review_count_id);
		titleView = (TextView) rootView.findViewById(R.id.title_id);
		labelLayout = rootView.findViewById(R.id.label_id);

		authorLayout = (ViewGroup) rootView.findViewById(R.id.author_layout_id);
		// Finds the same view as titleView through the same id. bindDetail sets the text through
		// titleView and the top margin through this reference.
		detailTitleView = (TextView) rootView.findViewById(R.id.title_id);
		moodImage = (ImageView) rootView.findViewById(R.id.mood_img_id);
		moodLayout.setVisibility(View.GONE);

		bookCover = (ImageView) rootView.findViewById(R.id.bookinfo_cover);
		bookCaption = (TextView) rootView.findViewById(R.id.bookinfo_caption);
		bookAuthor = (TextView) rootView.findViewById(R.id.bookinfo_author);
		bookDigest = (TextView) rootView.findViewById(R.id.bookinfo_digest);

		labelViews[0] = (TextView) rootView.findViewById(R.id.label_first_id);
		labelViews[1] = (TextView) rootView.findViewById(R.id.label_two_id);
		labelViews[2] = (TextView) rootView.findViewById(R.id.label_three_id);

		// Every label starts visible and clickable. bindDetail later hides the slots that have no
		// tag.
		for (int i = 0; i < labelViews.length; i++) {
			labelViews[i].setOnClickListener(this);
			labelViews[i].setVisibility(View.VISIBLE);
		}
		ImageView shareView = (ImageView) rootView
				.findViewById(R.id.detail_share_id);
		ViewGroup buyView = (ViewGroup) rootView
				.findViewById(R.id.buy_ebook_id);
		ImageView backView = (ImageView) rootView
				.findViewById(R.id.detail_back_id);
		// This local shadows the field of the same name. Both find the same view by id, so the
		// click listener set below also applies to the field's view.
		ImageView favorImage = (ImageView) rootView
				.findViewById(R.id.detail_favor_id);
		ImageView reviewImage = (ImageView) rootView
				.findViewById(R.id.detail_review_id);
		weatherMoodImage = (ImageView) rootView
				.findViewById(R.id.weather_mood_id);
		rootView.findViewById(R.id.label_first_id).setOnClickListener(this);

		/** 下拉刷新 **/

		refreshScrollView.setOnRefreshListener(new DetailRefreshListener(this));
		refreshScrollView.setOnPullEventListener(new DetailPullListener(this));
		// The argument pairs (true, false) and (false, true) select the start and end loading
		// layouts separately, so header and footer can carry different labels.
		headerLayout = refreshScrollView.getLoadingLayoutProxy(true, false);
		footerLayout = refreshScrollView.getLoadingLayoutProxy(false, true);

		// The action bar overlay stays invisible until onHtmlSuccess shows it.
		floatLayer.setVisibility(View.INVISIBLE);
		buyView.setOnClickListener(this);
		shareView.setOnClickListener(this);
		backView.setOnClickListener(this);
		favorImage.setOnClickListener(this);
		reviewImage.setOnClickListener(this);
		moodLayout.setOnClickListener(this);
		contentReady = false;

		activity = getActivity();
		favorAnim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.favor_anim);
		favorListener = new FavorAnimationListener();
		favorAnim.setAnimationListener(favorListener);

		floatAnim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.detail_float_anim);

		// LoadingHelper reads the activity's decor view in its constructor, so it must be built
		// after the fragment is attached.
		loadingHelper = new LoadingHelper();
		// Passed to every request sent from this fragment as the target for its result messages.
		handler = new DetailHandler(this);

		// JavaScript must be on: the wrapper scripts in showContent, the script injected in
		// onPageFinished and the image-click bridge all depend on it.
		contentWebView.getSettings().setJavaScriptEnabled(true);
		contentWebView.getSettings().setLoadsImagesAutomatically(true);
		contentWebView.getSettings()
				.setJavaScriptCanOpenWindowsAutomatically(true);
		contentWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		contentWebView.getSettings().setSupportZoom(true);
		contentWebView.getSettings().setBuiltInZoomControls(false);
		contentWebView.setWebViewClient(new DetailWebViewClient());
		contentWebView.getSettings().setDefaultTextEncodingName("utf-8");
		contentWebView.getSettings().setDomStorageEnabled(true);

		// In night mode the background is set to the same #232323 that the night script gives the
		// page body, so the empty WebView does not show light before the content loads.
		if (!DayNightManager.isDayModeActive()) {
			contentWebView.setBackgroundColor(Color.parseColor("#232323"));
		}
		contentWebView.getSettings().setDefaultFontSize(20);
		Logger.logTagged(
				"DetailContentFragment",
				"nDefaultFontSize = "
						+ contentWebView.getSettings().getDefaultFontSize()
						+ " nDefaultFixedFontSize = "
						+ contentWebView.getSettings()
								.getDefaultFixedFontSize());

		// The name given here is the one the injected scripts call as window.<name>.openImage, so
		// both sides take it from DetailJsListener.getInterface().
		contentWebView.addJavascriptInterface(
				new DetailJsListener(activity),
				DetailJsListener.getInterface());

		// Loads an empty document so the WebView starts blank.
		contentWebView.loadData("", "text/html", "UTF-8");
		commentReceiver = new CommentCountReceiver();
		// The receiver listens for the comment-count action. releaseResources must unregister it,
		// once for each registration made here.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_comment_count_updated");
		getActivity().registerReceiver(commentReceiver, intentFilter);
		// The overlay covers the whole window until onHtmlSuccess or a failure path hides it. The
		// refresh runnable is posted to run 800 ms later.
		loadingHelper.showLoading();
		rootView.postDelayed(new DetailRefreshRunnable(this), 800);
		return rootView;
	}

	/**
	 * 
	 * @param str
	 * @return True if the string is null or 0-length.
	 */
	private static boolean isNullOrEmpty(String str) {
		// Only null and the zero-length string count as empty. A string of spaces counts as
		// present.
		if (str == null || str.equals("")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Controls the full-window loading overlay on the activity's decor view. outer lets the static
	 * ContentLoader reach the fragment through it.
	 */
	public final class LoadingHelper {

		final DetailContentFragment outer;
		ViewGroup decorView;

		public LoadingHelper() {
			outer = DetailContentFragment.this;
			decorView = (ViewGroup) getActivity().getWindow().getDecorView();
		}

		/**
		 * Paints the decor view white in day mode or black in night mode before showing the
		 * loading tip, so the area behind the overlay matches the theme.
		 */
		public final void showLoading() {
			if (DayNightManager.isDayModeActive()) {
				decorView.setBackgroundColor(Color.WHITE);
			} else {
				decorView.setBackgroundColor(Color.BLACK);
			}
			outer.showLoading(
					(ViewGroup) getActivity().getWindow().getDecorView(),
					R.string.loading_tips);
		}

		/**
		 * Server-error path: the overlay is removed and the layout is made visible so that the
		 * fail view, with the server-error text and the theme's failure image, can be seen.
		 */
		public final void showLoadFailed() {
			outer.hideLoading(decorView);
			detailLayout.setVisibility(View.VISIBLE);
			int[] attrs = { R.attr.loading_fail_no_network_image };
			TypedArray typedArray = getActivity().obtainStyledAttributes(attrs);
			failView.setText(R.string.loading_fail_server_error);
			failView.setImage(typedArray.getResourceId(0, 0));
			typedArray.recycle();
			failView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Carries what the content request needs to render a page: the target WebView, the chapter id
	 * to record as read, and the day or night mode taken when the request was made.
	 */
	public static final class ContentLoader {
		/** webview */
		private WebView webView;
		private long chapterId;
		private boolean dayMode;
		private LoadingHelper loader;

		public ContentLoader(LoadingHelper loadingHelper, WebView webView,
				long chapterId, boolean dayMode) {
			super();
			this.webView = webView;
			this.chapterId = chapterId;
			this.dayMode = dayMode;
			loader = loadingHelper;
		}

		public final void onLoadFailed() {
			loader.showLoadFailed();
		}

		/**
		 * The page is built in three parts: a mode script, then the server HTML, then a script
		 * that justifies text.
		 */
		public final void showContent(String baseUrl, String html) {
			String JS = "<script type='text/javascript'> var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window."
					+ DetailJsListener.getInterface()
					+ ".openImage(this.src);      }  }</script>";
			StringBuilder builder = new StringBuilder();
			// The day script zeroes the left and right margins of every element. The night script
			// does the same and also greys all text to #656565 and darkens the body to #232323.
			if (dayMode) {
				builder.append("<script type='text/javascript'>var aTarget=document.getElementsByTagName(\"*\");for(var i= 0,len=aTarget.length;i<len;i++){aTarget[i].style.marginLeft=\"0\";aTarget[i].style.marginRight=\"0\";}</script>");

			} else {

				builder.append("<script type='text/javascript'>var aTarget=document.getElementsByTagName(\"*\");for(var i= 0,len=aTarget.length;i<len;i++){aTarget[i].style.color=\"#656565\";aTarget[i].style.marginLeft=\"0px\";aTarget[i].style.marginRight=\"0px\";}document.body.style.backgroundColor=\"#232323\";</script>");
			}
			// The justify script comes after the HTML, so the .bodyContent elements it selects
			// have already been parsed when it runs.
			String content = builder
					.append(html)
					.append("<script type='text/javascript'>var bodyContent=document.querySelectorAll('.bodyContent');for(var i=0,len=bodyContent.length;i<len;i++){bodyContent[i].style.textAlign='justify';bodyContent[i].style.textJustify='inter-ideograph';}</script>")
					.toString();
			// The chapter is recorded as read as soon as its content arrives, before rendering.
			ReadArticleManager.addReadArticle(chapterId);
			// The base URL lets relative links and images in the HTML resolve. isServerPage later
			// compares link hosts against the server's base URL.
			webView.loadDataWithBaseURL(baseUrl, content, "text/html", "utf-8",
					null);
			// loadDataWithBaseURL only starts the load, so the detail is bound and the overlay
			// removed while the page may still be rendering.
			loader.outer.onHtmlSuccess();
		}
	}

	private final class DetailWebViewClient extends WebViewClient {
		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			Uri target = Uri.parse(url);
			if (isServerPage(target)) {
				return super.shouldOverrideUrlLoading(view, url);
			}
			try {
				view.getContext().startActivity(
						new Intent(Intent.ACTION_VIEW, target));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}

		/**
		 * True only for http or https URLs whose host equals the host of
		 * ServerConfig.getBaseUrl(), compared without case. A null host, such as in a mailto: URL,
		 * gives false.
		 */
		private boolean isServerPage(Uri target) {
			String scheme = target.getScheme();
			String host = target.getHost();
			if (host == null
					|| !("http".equalsIgnoreCase(scheme) || "https"
							.equalsIgnoreCase(scheme))) {
				return false;
			}
			return host.equalsIgnoreCase(Uri.parse(ServerConfig.getBaseUrl())
					.getHost());
		}

		@Override
		public final void onPageFinished(WebView view, String url) {
			Logger.log("timestamp: " + System.currentTimeMillis() / 1000
					+ "------onPageFinished.");
			if (getActivity() != null) {
				String JS = "javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window."
						+ DetailJsListener.getInterface()
						+ ".openImage(this.src);      }  }})()";
				contentWebView.loadUrl(JS);
			}
		}

		@Override
		public final void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Logger.log("timestamp: " + System.currentTimeMillis() / 1000
					+ "------onPageStarted.");
		}

		@Override
		public final void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	final void stopRefresh() {
		// onRefreshComplete is called only while a refresh is actually showing.
		if (refreshScrollView.isRefreshing()) {
			refreshScrollView.onRefreshComplete();
		}
	}

	final void showUnfavored() {
		favorImage.setImageDrawable(getAttrDrawable(R.attr.detail_favor));
	}

	final void showFavored() {
		favorImage.setImageDrawable(getAttrDrawable(R.attr.detail_favor_selected));
	}

	/**
	 * Resolves a drawable from the activity's current theme, so the favor icon follows the day or
	 * night theme. The TypedArray is recycled after the read.
	 */
	private Drawable getAttrDrawable(int attr) {
		int[] attrsArray = { attr };
		TypedArray typedArray = getActivity().obtainStyledAttributes(
				attrsArray);
		Drawable backgroundDrawable = typedArray.getDrawable(0);
		typedArray.recycle();
		return backgroundDrawable;
	}

	@Override
	public final void initData() {
		requestChapterDetail();
	}

	/**
	 * Returns the title of the chapter before or after the current one, or null. For example, with
	 * 3 chapters and index 2, "next" would be index 3, which is out of range, so the result is
	 * null.
	 */
	private String getAdjacentChapterName(boolean previous) {
		String adjacentChapterName = null;
		if (chapterIndex >= 0 && chapterIndex < chapters.size()) {
			int adjacentChapterIndex = previous ? chapterIndex - 1
					: chapterIndex + 1;
			if (adjacentChapterIndex >= 0
					&& adjacentChapterIndex < chapters.size()) {
				adjacentChapterName = chapters
						.get(adjacentChapterIndex).getmChapterName();
			}
		}
		return adjacentChapterName;
	}

	/**
	 * Returns 0 for any index outside the list.
	 */
	private long getChapterId(int index) {
		long chapterId = 0;
		if (index >= 0 && index < chapters.size()) {
			chapterId = chapters.get(index).getmChapterId();
		}
		return chapterId;
	}

	/** Writes the captured long image to the share image path as JPEG. */
	static void saveLongImage(Bitmap bitmap) {
		// If the share path cannot be opened, the stream stays null and nothing is written. The
		// JPEG is written at quality 100.
		FileOutputStream outStream;
		try {
			String path = StoragePaths.getDetailSharePath();
			outStream = new FileOutputStream(path);
		} catch (Exception e) {
			e.printStackTrace();
			outStream = null;
		}
		if (outStream != null && bitmap != null) {
			try {
				bitmap.getRowBytes();
				bitmap.getHeight();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
				outStream.flush();
				outStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	void requestChapterDetail() {
		// Does nothing when chapterIndex is outside the list, which leaves the loading overlay in
		// place.
		if (chapterIndex >= 0 && chapterIndex < chapters.size()) {
			String token = DDLightReadingApp.getToken();
			long chapterId = chapters.get(chapterIndex).getmChapterId();
			DigestDetailRequest request = new DigestDetailRequest(handler,
					chapterId, token);
			((BaseActivity) getActivity()).sendRequest(request);
		}
	}

	void showFailView(int tipResId) {
		int[] attrs = { R.attr.loading_fail_no_network_image };
		TypedArray typedArray = getActivity().obtainStyledAttributes(attrs);
		failView.setText(tipResId);
		failView.setImage(typedArray.getResourceId(0, 0));
		typedArray.recycle();
		failView.setVisibility(View.VISIBLE);
	}

	/** arg1: 0 success, -2 no network, -1 server error. */
	void handleDetailMessage(Message msg) {
		if (msg.arg1 == 0) {
			detail = (Detail) msg.obj;
			if (detail != null) {
				String url = ServerConfig.getBaseUrl() + "/"
						+ detail.getmContentUrl();
				Logger.logTagged("DetailContentFragment", "url = " + url);
				// The chapter id and the day or night mode are fixed into the loader now, so a
				// later change to chapterIndex does not change which chapter is recorded as read.
				ContentLoader contentLoader = new ContentLoader(loadingHelper,
						contentWebView, getChapterId(chapterIndex),
						DayNightManager.isDayModeActive());
				sendRequest(new DetailContentRequest(url, contentLoader));
			}
		} else if (msg.arg1 == -2) {
			// No-network path. A successful result with a null detail, or any other arg1 value,
			// leaves the loading overlay showing.
			hideLoading(loadingHelper.decorView);
			detailLayout.setVisibility(View.VISIBLE);
			showFailView(R.string.loading_fail_no_network);
		} else if (msg.arg1 == -1) {
			loadingHelper.showLoadFailed();
		}
	}

	void trackAuthorClick(Author author) {
		Map<String, String> authorAttr = new HashMap<String, String>();
		authorAttr.put("name", author.getName());
		AnalyticsGate.onEventWithParams(getActivity(), "dd_author_clicked",
				authorAttr);
	}

	void bindDetail(Detail detailInfo) {
		if (detailInfo != null) {
			// The cover path and digest are kept for the share screen.
			coverPicPath = detailInfo.getmCoverPicPath();
			chapterDigest = detailInfo.getmChapterDigest();
			titleView.setText(detailInfo.getmTitle());
			// Removing the old author views first keeps a repeated bind from duplicating them.
			authorLayout.removeAllViews();
			if (detailInfo.getmAuthors() != null) {
				// A fixed "文 / " prefix comes first, followed by one clickable view for each
				// author that has a non-empty name. Authors without a name are skipped.
				TextView prefixView = new TextView(getActivity()
						.getApplicationContext());
				prefixView.setText("文 / ");
				prefixView.setTextAppearance(getActivity(),
						R.style.detail_author_style);
				authorLayout.addView(prefixView);
				List<Author> authors = detailInfo.getmAuthors();
				for (int i = 0; i < authors.size(); i++) {
					Author author = authors.get(i);
					TextView authorView;
					if (author.getName() != null && !author.getName().equals("")) {
						authorView = new TextView(getActivity()
								.getApplicationContext());
						authorView.setText(author.getName() + " ");
						authorView.setTextAppearance(getActivity(),
								R.style.detail_author_style);
						authorView.setOnClickListener(new AuthorClickListener(
								this, author));
					} else {
						authorView = null;
					}
					if (authorView != null) {
						authorLayout.addView(authorView);
					}
				}
			}
			reviewCount = detailInfo.getmReviewCount();
			// The review badge background is built in code from dimension resources, with a day or
			// night fill colour.
			GradientDrawable reviewBackground = new GradientDrawable();
			reviewBackground.setShape(GradientDrawable.RECTANGLE);
			reviewBackground.setSize(
					getResources().getDimensionPixelSize(R.dimen.review_width_tag),
					getResources().getDimensionPixelSize(R.dimen.review_height_tag));
			reviewBackground.setCornerRadius(getResources()
					.getDimensionPixelSize(R.dimen.review_radius_tag));
			if (DayNightManager.isDayModeActive()) {
				reviewBackground.setColor(getResources().getColor(
						R.color.review_shape_color));
			} else {
				reviewBackground.setColor(getResources().getColor(
						R.color.review_shape_color_night));
			}
			reviewCountView.setBackgroundDrawable(reviewBackground);
			updateReviewCount(reviewCount);
			markedFavor = detailInfo.getmIsAlreadyMark();
			if (markedFavor) {
				showFavored();
			} else {
				showUnfavored();
			}
			MoodTag moodTag = detailInfo.getmMoodType();
			Resources resources = getActivity().getResources();
			// Without a mood, the mood block is hidden and the title gets the smaller no-mood top
			// margin. With a mood, the mood image for the current mode is shown, the title gets
			// the mood margin, and the weather animation drawable is started.
			if (moodTag == MoodTag.EMPTY) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, resources
						.getDimensionPixelSize(R.dimen.detail_title_margin_top_no_mood), 0, 0);
				moodLayout.setVisibility(View.GONE);
				detailTitleView.setLayoutParams(params);
			} else {
				moodLayout.setVisibility(View.VISIBLE);
				if (DayNightManager.isDayModeActive()) {
					moodImage.setImageResource(moodTag.getPicResIdDay());
				} else {
					moodImage.setImageResource(moodTag.getPicResIdNight());
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, resources
						.getDimensionPixelSize(R.dimen.detail_title_margin_top_mood), 0, 0);
				detailTitleView.setLayoutParams(params);
				if (DayNightManager.isDayModeActive()) {
					weatherMoodImage.setBackgroundResource(R.anim.detail_mood_anim);
				} else {
					weatherMoodImage.setBackgroundResource(R.anim.detail_mood_anim_night);
				}
				((AnimationDrawable) weatherMoodImage.getBackground()).start();
			}
			// The book section appears only if the book info exists and its cover URL, name,
			// author and digest are all non-empty. Otherwise both the section and its divider are
			// hidden.
			if (detailInfo.getmBookInfo() != null
					&& !isNullOrEmpty(detailInfo.getmBookInfo().getmCoverUrl())
					&& !isNullOrEmpty(detailInfo.getmBookInfo().getmBookName())
					&& !isNullOrEmpty(detailInfo.getmBookInfo().getmAuthor())
					&& !isNullOrEmpty(detailInfo.getmBookInfo().getmDigest())) {
				String coverUrl = detailInfo.getmBookInfo().getmCoverUrl();
				if (coverUrl != null && !coverUrl.equals("")) {
					ImageLoaderHelper.loadImage(coverUrl, bookCover,
							R.drawable.pic_placeholder_1);
				}
				rootView.findViewById(R.id.buy_ebook_id).setVisibility(View.VISIBLE);
				bookCaption.setText(detailInfo.getmBookInfo().getmBookName());
				bookAuthor.setText(detailInfo.getmBookInfo().getmAuthor());
				String digest = detailInfo.getmBookInfo().getmDigest();
				// strip line breaks from the digest
				StringBuffer digestBuffer = new StringBuffer();
				for (int i = 0; i < digest.length(); i++) {
					char ch = digest.charAt(i);
					if (ch != '\r' && ch != '\n') {
						digestBuffer.append(ch);
					}
				}
				bookDigest.setText(digestBuffer.toString());
				dividerLine.setVisibility(View.VISIBLE);
				hasBookInfo = true;
			} else {
				dividerLine.setVisibility(View.GONE);
				rootView.findViewById(R.id.buy_ebook_id).setVisibility(View.GONE);
			}
			List<Tag> tags = detailInfo.getmTags();
			// With a tag list, all three slots are hidden and then the first min(size, 3) are
			// filled and shown. With a null list, the slots keep their current visibility.
			if (tags != null) {
				for (TextView labelView : labelViews) {
					labelView.setVisibility(View.GONE);
				}
				labelLayout.setVisibility(View.VISIBLE);
				for (int i = 0; i < tags.size() && i < 3; i++) {
					long detailId = detailInfo.getmDetailId();
					TextView labelView = labelViews[i];
					tags.get(i);
					// The label background depends on the detail id and the slot index, not on the
					// tag itself.
					labelView.setBackgroundDrawable(Tag.getBackgroundDrawable(
							getActivity(), detailId, i));
					TypedArray typedArray = getActivity().obtainStyledAttributes(
							tagAttrs);
					labelViews[i].setTextColor(getResources().getColorStateList(
							typedArray.getResourceId(0, 0)));
					typedArray.recycle();
					labelViews[i].setText(tags.get(i).getName());
					labelViews[i].setVisibility(View.VISIBLE);
				}
			}
			rootView.requestLayout();
			// Set only after every view is bound. From here on, share, review and favor taps take
			// effect.
			contentReady = true;
			// The mood guide page is shown over the whole window for chapters that have a mood,
			// under the key KEY_PRESS_MOOD_GUIDE.
			if (moodTag != MoodTag.EMPTY) {
				new GuidePage(R.layout.press_mood_guide_page,
						"KEY_PRESS_MOOD_GUIDE").show(getActivity().getWindow()
						.getDecorView());
			}
		}
	}

	/** Moves to the previous or next chapter; returns true if it switched. */
	boolean turnChapter(boolean previous) {
		// The refresh is stopped on every path. For example, with 5 chapters "next" is allowed
		// while the index is at most 3; at index 4 the check 4 > 3 refuses the turn and false is
		// returned.
		boolean switched = false;
		if (chapterIndex >= 0 && chapterIndex < chapters.size()) {
			if (previous) {
				if (chapterIndex <= 0) {
					stopRefresh();
					return switched;
				}
				// chapterIndex is changed in this fragment before DetailActivity is asked to show
				// the new chapter in the given direction.
				chapterIndex--;
			} else {
				if (chapterIndex > chapters.size() - 2) {
					stopRefresh();
					return switched;
				}
				chapterIndex++;
			}
			stopRefresh();
			DetailActivity.Direction direction = previous ? DetailActivity.Direction.PREVIOUS
					: DetailActivity.Direction.NEXT;
			((DetailActivity) getActivity()).showContent(chapters,
					chapterIndex, direction);
			switched = true;
		} else {
			stopRefresh();
		}
		return switched;
	}

	/** what: 4 cancel favor result, 3 save favor result; arg1 0 means success. */
	void handleFavorMessage(Message msg) {
		// markedFavor is set only on success. On failure the icon is left unchanged and the
		// message from msg.obj is shown as a toast.
		if (msg.what == 4) {
			if (msg.arg1 == 0) {
				showUnfavored();
				markedFavor = false;
			} else {
				ToastUtil.showAtBottom(getActivity(), (String) msg.obj);
			}
		} else if (msg.what == 3) {
			if (msg.arg1 == 0) {
				showFavored();
				// A successful save stops the favor animation if it is still running.
				if (!favorAnim.hasEnded()) {
					favorAnim.cancel();
				}
				markedFavor = true;
			} else {
				ToastUtil.showAtBottom(getActivity(), (String) msg.obj);
			}
		}
	}

	/**
	 * Sets the same text for the pull, release and refreshing states of one end, so the label
	 * stays fixed while dragging. When there is no neighbouring chapter, the end's error string is
	 * used instead.
	 */
	void updateRefreshLabel(boolean previous) {
		if (previous) {
			String chapterName = getAdjacentChapterName(previous);
			String label;
			if (chapterName != null) {
				label = "上一篇 " + chapterName;
			} else {
				label = getResources().getString(
						R.string.detail_refresh_header_error);
			}
			headerLayout.setRefreshingLabel(label);
			headerLayout.setPullLabel(label);
			headerLayout.setReleaseLabel(label);
		} else {
			String chapterName = getAdjacentChapterName(previous);
			String label;
			if (chapterName != null) {
				label = "下一篇 " + chapterName;
			} else {
				label = getResources().getString(
						R.string.detail_refresh_footer_error);
			}
			footerLayout.setRefreshingLabel(label);
			footerLayout.setPullLabel(label);
			footerLayout.setReleaseLabel(label);
		}
	}

	void showFloatLayer() {
		floatLayer.setVisibility(View.VISIBLE);
	}

	/**
	 * Always returns true after setting the flag.
	 */
	boolean markPageLoaded() {
		pageLoaded = true;
		return true;
	}

	/**
	 * Binds the detail stored by handleDetailMessage, then removes the overlay and shows the
	 * content layout and the action bar overlay.
	 */
	private void onHtmlSuccess() {
		bindDetail(detail);
		Log.i("DetailContentFragment", "hideGifLoadingByUi is called in onHtmlSuccess()");
		LoadingHelper loader = loadingHelper;
		loader.outer.hideLoading((ViewGroup) loader.outer.getActivity()
				.getWindow().getDecorView());
		detailLayout.setVisibility(View.VISIBLE);
		floatLayer.setVisibility(View.VISIBLE);
	}

	@Override
	public final void releaseResources() {
		// Pairs with the registration in createView.
		getActivity().unregisterReceiver(commentReceiver);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.detail_back_id:
			activity.finish();
			break;
		case R.id.detail_share_id:
			if (contentReady) {
				AnalyticsGate.onEvent(getActivity(), "dd_detail_share_clicked");
				boolean isThumbnail = false;
				// A long image is captured only when external storage is mounted and the capture
				// succeeds. The bitmap is then handed to DetailBitmapRunnable on a new thread, and
				// the share is marked as a long post.
				if (Environment.MEDIA_MOUNTED.equals(Environment
						.getExternalStorageState())) {
					contentWebView.invalidate();
					Bitmap scrollViewBitmap = captureScrollView(scrollView);
					if (scrollViewBitmap != null) {
						Thread thread = new Thread(new DetailBitmapRunnable(
								this, scrollViewBitmap));
						thread.start();
						isThumbnail = true;
					} else {
						isThumbnail = false;
					}
				} else {
					isThumbnail = false;
				}
				LightReadingShareData lightReadingShareData = new LightReadingShareData();
				lightReadingShareData.setmIsLongWeibo(isThumbnail);
				lightReadingShareData
						.setmShareType(LightReadingShareData.ShareType.SHARE_TYPE_DETAIL_CHAPTER);
				lightReadingShareData.setTitle(titleView.getText().toString());
				lightReadingShareData.setmDetailChapterId(getChapterId(chapterIndex));
				if (coverPicPath == null || coverPicPath.equals("")) // 没有书图的话，我们使用的是内置的playstore上的图片
				{
					try {
						InputStream inStream = getResources().getAssets()
								.open("playstore.png");
						// This break leaves the whole share case, so no share screen opens when
						// the asset stream is null.
						if (inStream == null) {
							break;
						}
						// The asset is read into a buffer sized by available(), decoded, and saved
						// to the default share path. That path is then used as the share picture.
						byte[] buffer = new byte[inStream.available()];
						inStream.read(buffer);
						inStream.close();
						Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0,
								buffer.length);
						BitmapUtil.saveBitmap(bitmap,
								new File(StoragePaths.getDefaultSharePath()));
					} catch (IOException e) {
						e.printStackTrace();
					}
					lightReadingShareData.setPicUrl(StoragePaths.getDefaultSharePath());
				} else {
					lightReadingShareData.setPicUrl(coverPicPath);
				}
				// The link is articleDetailUrl followed directly by "digestId=" and the chapter
				// id.
				lightReadingShareData
						.setTargetUrl(ServerConfig.articleDetailUrl
								+ "digestId=" + getChapterId(chapterIndex));
				lightReadingShareData.setContent(chapterDigest);
				ShareActivity.start(activity, lightReadingShareData);
			}
			break;
		case R.id.detail_review_id:
			if (contentReady) {
				AnalyticsGate.onEvent(getActivity(),
						"dd_detail_comment_clicked");
				CommentFragmentV2.CommentInput commentInput = new CommentFragmentV2.CommentInput();
				// The comment screen gets the chapter id and the current review count.
				commentInput.targetId = getChapterId(chapterIndex);
				commentInput.commentCount = reviewCount;
				CommentActivity.start(activity, commentInput);
			}
			break;
		case R.id.buy_ebook_id:
			AnalyticsGate.onEvent(getActivity(),
					"dd_detail_book_detail_clicked");
			// Checks the installed package names for the reader app. If it is present, a jump
			// intent carrying the product id as a string and EBookType 1 is sent. Otherwise the
			// product page opens in a browser, for example productUrl + "&productId=123".
			long productId = detail.getmBookInfo().getmProductId();
			boolean isInstanlledDDReader = false;
			List<PackageInfo> packInfoList = activity.getPackageManager()
					.getInstalledPackages(0);
			List<String> pNameList = new ArrayList<String>();
			if (packInfoList != null) {
				for (int j = 0; j < packInfoList.size(); j++) {
					PackageInfo pInfo = packInfoList.get(j);
					String pn = pInfo.packageName;
					pNameList.add(pn);
				}
			}
			if (pNameList.contains("com.dangdang.reader")) {
				isInstanlledDDReader = true;
			}

			if (isInstanlledDDReader) {
				ComponentName component = new ComponentName("com.dangdang.reader",
						"com.dangdang.reader.activity.GuideActivity");
				Intent intent = new Intent(
						"com.dangdang.reader.action.ebook.JUMP");
				intent.putExtra(
						"INTENT_KEY_NOTIFY_TYPE",
						"com.dangdang.reader.intent.type.shopping.jump");
				intent.putExtra("ProductId", String.valueOf(productId));
				intent.putExtra("EBookType", 1);
				startActivity(intent);
			} else {
				String uri = ServerConfig.productUrl + "&productId="
						+ String.valueOf(productId);
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(uri);
				intent.setData(content_url);
				startActivity(intent);
			}
			break;
		case R.id.detail_favor_id:
			if (contentReady) {
				AnalyticsGate.onEvent(getActivity(), "dd_detail_fav_clicked");
				// A user who is not logged in gets a toast and the login screen, and no favor
				// request is sent.
				if (UserInfo.isLoggedIn(getActivity())) {
					// The action follows the current markedFavor. The flag itself is set only when
					// the server reply arrives in handleFavorMessage.
					FavorUpdateRequest.FavorAction action = markedFavor ? FavorUpdateRequest.FavorAction.CancelFavor
							: FavorUpdateRequest.FavorAction.SaveFavor;
					List<Long> favorList = new ArrayList<Long>();
					favorList.add(getChapterId(chapterIndex));
					FavorUpdateRequest request = new FavorUpdateRequest(
							handler, action, favorList,
							DDLightReadingApp.getToken());
					((BaseActivity) getActivity()).sendRequest(request);
				} else {
					Toast.makeText(activity, "请登录...", Toast.LENGTH_SHORT)
							.show();
					LoginActivity.start(getActivity());
				}
			}
			break;
		case R.id.moodtag_id:
			// The mood's enum name is logged, then the mood screen opens for the same mood.
			MoodTag moodTag = detail.getmMoodType();
			Map<String, String> moodAttr = new HashMap<String, String>();
			moodAttr.put("name", moodTag.name());
			AnalyticsGate.onEventWithParams(getActivity(),
					"dd_mood_clicked", moodAttr);
			MoodTagActivity.start(activity, detail.getmMoodType());
			break;
		// Label slot i opens tag i of the current detail, matching the order set in bindDetail. The
		// labels start visible, so a tap finds no detail while the fail view shows, and no tag list
		// when the detail has none; such a tap does nothing.
		case R.id.label_first_id:
			if (detail == null || detail.getmTags() == null) {
				break;
			}
			trackTagClick(detail.getmTags().get(0));
			TagActivity.start(activity, detail.getmTags().get(0));
			break;
		case R.id.label_two_id:
			if (detail == null || detail.getmTags() == null) {
				break;
			}
			trackTagClick(detail.getmTags().get(1));
			TagActivity.start(activity, detail.getmTags().get(1));
			break;
		case R.id.label_three_id:
			if (detail == null || detail.getmTags() == null) {
				break;
			}
			trackTagClick(detail.getmTags().get(2));
			TagActivity.start(activity, detail.getmTags().get(2));
			break;
		}
	}
	
	private void trackTagClick(Tag label) {
		Map<String, String> tagAttr = new HashMap<String, String>();
		tagAttr.put("name", label.getName());
		AnalyticsGate.onEventWithParams(getActivity(),
				"dd_tag_clicked", tagAttr);
	}

	/**
	 * The height is the sum of the children's heights, so the bitmap holds the whole scrolled
	 * content, not just the visible part. RGB_565 uses 2 bytes per pixel; for example, 1080 x 5000
	 * takes about 10.8 MB. A zero width or height, or an OutOfMemoryError, leaves the result null.
	 */
	private static Bitmap captureScrollView(ScrollView scrollView) {
		Bitmap bitmap = null;
		if (scrollView != null) {
			try {
				int h = 0;
				for (int i = 0; i < scrollView.getChildCount(); i++) {
					h += scrollView.getChildAt(i).getHeight();
				}
				if (scrollView.getWidth() > 0 && h > 0) {
					MemoryHelper.freeMemory();
					try {
						bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
								Bitmap.Config.RGB_565);
					} catch (Exception e) {

					}
					Canvas canvas = new Canvas(bitmap);
					scrollView.draw(canvas);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * Records which callback the favor animation fired last. state is null until the first start,
	 * and ING marks a repeat.
	 */
	public static final class FavorAnimationListener implements
			Animation.AnimationListener {

		public enum AnimationState {
			START, ING, END;
		}

		public AnimationState state;

		@Override
		public final void onAnimationEnd(Animation animation) {
			state = AnimationState.END;
		}

		@Override
		public final void onAnimationRepeat(Animation animation) {
			state = AnimationState.ING;
		}

		@Override
		public final void onAnimationStart(Animation animation) {
			state = AnimationState.START;
		}
	}

	private void updateReviewCount(int reviewCount) {
		// 100 or more shows "99+", 0 hides the badge, and any other value is shown as is. For
		// example, 150 shows "99+" and 42 shows "42".
		if (reviewCount >= 100) {
			reviewCountView.setText("99+");
			reviewCountView.setVisibility(View.VISIBLE);
		} else if (reviewCount == 0) {
			reviewCountView.setVisibility(View.GONE);
		} else {
			reviewCountView.setText(String.valueOf(reviewCount));
			reviewCountView.setVisibility(View.VISIBLE);
		}
	}

	private final class CommentCountReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			// A broadcast without the result_data extra reads as 0, which hides the badge.
			reviewCount = intent.getIntExtra("result_data", 0);
			updateReviewCount(reviewCount);
		}
	}

}
