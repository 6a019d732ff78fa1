/*
 * Shows the home page article list with pull-to-refresh and paging, a floating date badge while
 * scrolling, and push-notification setup. createView connects PagingListView to
 * ArticlePagingListener, which turns paging events into HomePageListRequest calls. Each request
 * carries an ArticleRequestCallback tagged with its DataLoadType; the callback updates the article
 * cache and the list, then hands the result to ArticleLoadCallback for loading, error and label
 * UI. Cached articles are shown first, and a fresh first page is always requested afterwards. The
 * BaiduDataReceiver registered in createView is unregistered in releaseResources, which also
 * cancels the date badge's hide timer.
 */
package com.dangdang.lightreading.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.dangdang.lightreading.DDLightReadingApp;
import com.dangdang.lightreading.R;
import com.dangdang.lightreading.activity.AuthorActivity;
import com.dangdang.lightreading.activity.DetailActivity;
import com.dangdang.lightreading.activity.LightReadingBaseActivity;
import com.dangdang.lightreading.activity.MoodTagActivity;
import com.dangdang.lightreading.activity.PersonalCenterActivityV2;
import com.dangdang.lightreading.activity.TagActivity;
import com.dangdang.lightreading.activity.TodayPostActivity;
import com.dangdang.lightreading.adapter.ArticleAdapter;
import com.dangdang.lightreading.broadcast.BaiduPushMsgReceiver;
import com.dangdang.lightreading.cache.manager.ArticleCacheManager;
import com.dangdang.lightreading.common.DayNightManager;
import com.dangdang.lightreading.common.ToastUtil;
import com.dangdang.lightreading.domain.Article;
import com.dangdang.lightreading.domain.Author;
import com.dangdang.lightreading.domain.ChapterInfo;
import com.dangdang.lightreading.domain.MoodTag;
import com.dangdang.lightreading.domain.Tag;
import com.dangdang.lightreading.model.Payload;
import com.dangdang.lightreading.request.HomePageListRequest;
import com.dangdang.lightreading.request.HomePageListRequest.HomePageListResult;
import com.dangdang.lightreading.request.OpenNotificationRequest;
import com.dangdang.lightreading.request.RequestCallback;
import com.dangdang.lightreading.request.RequestCallback.DataLoadType;
import com.dangdang.lightreading.request.ServerStatus;
import com.dangdang.lightreading.request.UpdateNotificationRequest;
import com.dangdang.lightreading.ui.LoadingFailtView;
import com.dangdang.lightreading.ui.paging.PagingListView;
import com.dangdang.lightreading.ui.paging.PagingListener;
import com.dangdang.lightreading.ui.paging.PagingSource;
import com.dangdang.lightreading.upgrade.UpgradeChecker;
import com.dangdang.zframework.BaseApplication;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.request.Request;
import com.dangdang.zframework.network.request.ResponseListener.NetworkResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class TodayPostFragmentV2 extends LightReadingBaseFragment {

    static Logger logger = Logger.getLogger(TodayPostFragmentV2.class);

    /**
     * Given to the notification requests; showCurrentArticleDate uses it to run the hide step from
     * the Timer thread.
     */
    Handler handler = new TodayPostMessageHandler(this);

    private BaiduDataReceiver baiduReceiver;
    /**
     * Written by BaiduDataReceiver on each matching broadcast and read again by
     * retryPushRegistration.
     */
    String baiduUserId;
    String baiduChannelId;


    /**
     * Receives scroll direction from ScrollDirectionDetector together with the adapter position of
     * the first visible row.
     */
    interface ScrollDirectionCallback {
        public abstract void onScrollUp(int firstVisibleItem);

        public abstract void onScrollDown(int firstVisibleItem);
    }

    /**
     * Paging source for pagingListView. Every HomePageListRequest built here passes true as its
     * first argument when night mode is active. The second argument is true only in addData. The
     * third is the paging index to load from, 0 for a fresh load.
     */
    final class ArticlePagingListener implements PagingSource {
        @Override
        public final void addData(Object item) {
            // The item must be an Article; its paging index anchors the next, older page, tagged
            // DATA_DOWN.
            Article article = (Article) item;
            HomePageListRequest request = new HomePageListRequest(!DayNightManager.isDayModeActive(), true, article.getPagingIndex(), new ArticleRequestCallback(DataLoadType.DATA_DOWN));
            sendRequest(request);
        }

        @Override
        public final void removeData(Object item) {
            // Delegates to loadNewer, so a null item becomes a full reload.
            loadNewer((Article) item);
        }

        @Override
        public final List<Article> getData() {
            // Read by createView to show cached articles before any network result arrives.
            return ArticleCacheManager.loadArticles();
        }

        @Override
        public final void clearData() {
            // Requests the first page from index 0, tagged DATA_INITIAL. Pull-down, the retry
            // button and createView all reach this.
            HomePageListRequest request = new HomePageListRequest(!DayNightManager
                    .isDayModeActive(), false, 0L, new ArticleRequestCallback(
                    DataLoadType.DATA_INITIAL));
            sendRequest(request);
        }

        public final void loadNewer(Article article) {
            // Given an article, requests items relative to its paging index, tagged DATA_UP; with
            // null, falls back to clearData.
            if (null != article) {
                HomePageListRequest request = new HomePageListRequest(!DayNightManager
                        .isDayModeActive(), false, article
                        .getPagingIndex(), new ArticleRequestCallback(
                        DataLoadType.DATA_UP));
                sendRequest(request);

                return;
            }

            clearData();
        }
    }

    /**
     * Turns load outcomes into UI: the loading overlay, the full-screen fail view, bottom toasts
     * and the pull-to-refresh last-updated label. ArticleRequestCallback calls its show methods
     * and its failure methods.
     */
    final class ArticleLoadCallback implements PagingListener {
        final TodayPostFragmentV2 fragment = TodayPostFragmentV2.this;

        @Override
        public final void onLoadStart() {
            // The loading overlay, the fail view and hideLoading all use the list's parent, so
            // they stack over the list.
            showLoading((ViewGroup) pullToRefreshListView.getParent(),
                    R.string.loading_loading);
        }

        @Override
        public final void onRefreshSuccess(Object result) {
            showNewerResult((HomePageListResult) result);
        }

        @Override
        public final void onRefreshFailed(NetworkResponse error) {
            showErrorToast(error);
        }

        @Override
        public final void onLoadFailed(NetworkResponse error) {

            // The fail view replaces the list only when no rows are shown; with rows present, a
            // toast is shown instead so the list stays usable.
            if (adapter.getCount() == 0) {
                hideLoading((ViewGroup) pullToRefreshListView.getParent());
                loadingFailView.setImage(loadingFailImageRes);
                // Retry removes the fail view, shows the loading overlay again and requests the
                // first page.
                loadingFailView.setRetryListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ((ViewGroup) pullToRefreshListView.getParent()).removeView(loadingFailView);
                        onLoadStart();
                        pagingCallback.clearData();
                    }
                });
                // Only HTTP_FAIL_NO_NETWORK gets the no-network text; every other status shows the
                // page-not-found text.
                switch (error.statusCode) {
                    default:
                        loadingFailView.setText(R.string.loading_fail_page_not_found);

                        break;
                    case Request.HTTP_FAIL_NO_NETWORK:
                        loadingFailView.setText(R.string.loading_fail_no_network);

                        break;
                }

                ((ViewGroup) pullToRefreshListView.getParent()).addView(loadingFailView);
                // Raises the toolbar within its parent after the fail view is added on top.
                toolbarContainer.bringToFront();
            } else {
                showErrorToast(error);
            }
        }

        @Override
        public final void onLoadMoreFailed(NetworkResponse error) {
            showErrorToast(error);
        }

        @Override
        public final void onLoadSuccess(Object result) {
            showInitialResult((HomePageListResult) result);
        }

        @Override
        public final void onLoadMoreSuccess(Object result) {
            showDelayedResult((HomePageListResult) result);
        }

        /**
         * Calendar.MONTH is zero-based, hence the +1. HOUR is the 12-hour field and no value is
         * zero-padded, so 14:07 on 5 March gives "3-5 2:7".
         */
        public final void showNewerResult(HomePageListResult result) {
            showDelayedResult(result);
            Calendar c = Calendar.getInstance();
            pullToRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
                    "上次更新时间: "
                            + String.format("%d-%d %d:%d", c.get(Calendar.MONTH) + 1,
                            c.get(Calendar.DAY_OF_MONTH),
                            c.get(Calendar.HOUR),
                            c.get(Calendar.MINUTE)));
        }

        public final void showOlderResult(HomePageListResult result) {
            showDelayedResult(result);
        }

        /**
         * Stops any running pull-to-refresh first, so the header does not stay expanded after a
         * failure.
         */
        private void showErrorToast(NetworkResponse error) {
            if (pullToRefreshListView.isRefreshing()) {
                pullToRefreshListView.onRefreshComplete();
            }
            String message;
            switch (error.statusCode) {
                default:
                    message = getResources().getString(
                            R.string.loading_fail_server_error);
                    break;
                case Request.HTTP_FAIL_NO_NETWORK:
                    message = getResources().getString(
                            R.string.loading_fail_no_network);
                    break;
            }
            ToastUtil.showAtBottom(getActivity(), message);
        }

        /**
         * Collapses the pull-to-refresh header once data arrives, whichever direction loaded it.
         */
        private void showDelayedResult(final HomePageListResult result) {
            if (pullToRefreshListView.isRefreshing()) {
                pullToRefreshListView.onRefreshComplete();
            }
            pullToRefreshListView.getLoadingLayoutProxy(false, true);
            getView().postDelayed(new Runnable() {

                @Override
                public void run() {
                }
            }, 300);
        }

        /**
         * Hides the overlay that onLoadStart showed before updating the label.
         */
        public final void showInitialResult(HomePageListResult result) {
            hideLoading((ViewGroup) pullToRefreshListView.getParent());
            Calendar c = Calendar.getInstance();
            pullToRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
                    "上次更新时间: "
                            + String.format("%d-%d %d:%d", c.get(Calendar.MONTH) + 1,
                            c.get(Calendar.DAY_OF_MONTH),
                            c.get(Calendar.HOUR),
                            c.get(Calendar.MINUTE)));
            showDelayedResult(result);
            // The author and tag guide is scheduled 200 ms later, and only when this page has at
            // least one digest.
            if (result.digestList.size() > 0) {
                getView().postDelayed(new PressAuthorAndTagGuideRunnable(this), 200);
            }
        }
    }

    /**
     * Created in createView, added to the list's parent on an initial failure and removed by its
     * retry button.
     */
    LoadingFailtView loadingFailView;

    private ImageButton personalCenterButton;

    /**
     * Receives push ids broadcast within the app. Both ids are stored on every matching broadcast,
     * but the server update is sent only when both are non-empty.
     */
    final class BaiduDataReceiver extends BroadcastReceiver {

        public final void register(Context context) {
            IntentFilter filter = new IntentFilter("android.lightreading.broadcast.send_baidu_data");
            context.registerReceiver(this, filter);
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("android.lightreading.broadcast.send_baidu_data".equals(action)) {
                baiduUserId = intent.getStringExtra("EXTRA_BAIDU_USER_ID");
                baiduChannelId = intent.getStringExtra("EXTRA_BAIDU_CHANNEL_ID");
                // An empty or null id still overwrites the stored value, which
                // retryPushRegistration then sends.
                if (!TextUtils.isEmpty(baiduUserId) && !TextUtils.isEmpty(baiduChannelId)) {
                    UpdateNotificationRequest request = new UpdateNotificationRequest(
                            baiduUserId, baiduChannelId, handler);
                    sendRequest(request);
                }
            }
        }
    }

    private View toolbarContainer;

    private ViewGroup drawerLayout;

    /**
     * Theme-resolved image for the fail view; getResourceId returns 0 when the attribute is not
     * set.
     */
    private int loadingFailImageRes;

    /**
     * Infers scroll direction by comparing the first visible position and its child's top offset
     * with the previous callback. For the same row, a top moving from -10 to -4 (change 6 > 2, top
     * grew) reports onScrollUp; changes of 2 px or less are ignored. When the row changes, a
     * higher index reports onScrollDown and a lower one reports onScrollUp.
     */
    private final static class ScrollDirectionDetector implements AbsListView.OnScrollListener {

        private ScrollDirectionCallback listener;

        private int lastFirstVisible;

        private int lastTop;

        public ScrollDirectionDetector(ScrollDirectionCallback listener) {
            super();
            this.listener = listener;
        }

        @Override
        public final void onScroll(AbsListView view, int firstVisibleItem,
                                   int visibleItemCount, int totalItemCount) {
            if (null != listener) {
                // With no children, the top is taken as 0.
                View firstVisibleChild = view.getChildAt(0);
                int top = firstVisibleChild != null ? firstVisibleChild.getTop() : 0;
                if (firstVisibleItem == lastFirstVisible) {

                    if (Math.abs(top - lastTop) > 2) {
                        if (top > lastTop) {
                            listener.onScrollUp(firstVisibleItem);
                        } else if (top < lastTop) {
                            listener.onScrollDown(firstVisibleItem);
                        }
                    }
                } else {

                    if (firstVisibleItem > lastFirstVisible) {
                        listener.onScrollDown(firstVisibleItem);
                    } else {
                        listener.onScrollUp(firstVisibleItem);
                    }
                }

                // The baseline is updated even when a change is ignored, so a drag of at most 2 px
                // per callback never reports a direction.
                lastTop = top;
                lastFirstVisible = firstVisibleItem;
            }
        }

        @Override
        public final void onScrollStateChanged(AbsListView view, int scrollState) {
        }

    }

    /**
     * Tagged with the kind of load at construction; on success it updates the list, the cache and
     * the paging state, and it sends both outcomes to the matching ArticleLoadCallback method.
     */
    protected final class ArticleRequestCallback implements RequestCallback {

        private DataLoadType requestType;


        public ArticleRequestCallback(DataLoadType requestType) {
            this.requestType = requestType;

        }

        @Override
        public final void onSuccess(NetworkResponse response, ServerStatus status, Object data) {

            HomePageListResult result = (HomePageListResult) data;

            // When hasMore is true, the shown list and the cache are emptied first, so this page
            // replaces everything rather than adding to it.
            if (result.hasMore) {
                pagingListView.clearItems();
                ArticleCacheManager.clearArticles();
            }

            // The saved digests are what ArticlePagingListener.getData returns from the cache.
            ArticleCacheManager.saveArticles(result.digestList);

            // In both branches the first argument works out false only for DATA_DOWN: DATA_UP
            // gives true with or without hasMore, and DATA_INITIAL gives true.
            if (DataLoadType.DATA_UP == requestType && !result.hasMore) {
                pagingListView.onDataLoaded(true, true, result.digestList);
            } else {
                pagingListView.onDataLoaded(!(DataLoadType.DATA_DOWN == requestType), true, result.digestList);
            }

            if (!result.hasNext) {
                logger.log(true, "setHasMore=false  because result.mHasNext=false.");
            }

            // The list is updated before the UI callback, so the loading and label changes follow
            // the new rows.
            switch (requestType) {
                case DATA_INITIAL:
                    loadCallback.showInitialResult(result);
                    break;
                case DATA_UP:
                    loadCallback.showNewerResult(result);
                    break;
                case DATA_DOWN:
                    loadCallback.showOlderResult(result);
                    break;
                default:
                    break;
            }
        }

        @Override
        public final void onFailure(NetworkResponse error) {
            logger.log(true, "setHasMore=false  because request failed.");
            // Passes null data, then routes the error: DATA_INITIAL may show the fail view, while
            // DATA_UP and DATA_DOWN show a toast.
            pagingListView.onDataLoaded(false, true, null);

            switch (requestType) {
                case DATA_INITIAL:
                    loadCallback.onLoadFailed(error);
                    break;
                case DATA_UP:
                    loadCallback.onRefreshFailed(error);
                    break;
                case DATA_DOWN:
                    loadCallback.onLoadMoreFailed(error);
                    break;
                default:
                    break;
            }
        }

    }

    ArticleAdapter adapter;

    PullToRefreshListView pullToRefreshListView;

    PagingListView pagingListView;

    ImageButton backTopButton;

    /**
     * Date badge: hidden until the first scroll, shown on each scroll event and hidden 2 seconds
     * after the last one.
     */
    View currentArticleDateContainer;

    TextView articleDateView;

    TextView articleMonthView;

    View currentArticleDateMonthView;
    /**
     * Replaced on every scroll event and cancelled in releaseResources.
     */
    Timer hideTimer;

    /**
     * GMT+08:00 day number of the date last shown in the badge; it starts at 0.
     */
    long previousPublishDay;

    ArticlePagingListener pagingCallback;

    ArticleLoadCallback loadCallback;

    /**
     * The paging and load callbacks are created before the listeners that use them, and cached
     * data is shown before the network request is sent.
     */
    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.today_post_fragment_v2, null);
        drawerLayout = (ViewGroup) rootView.findViewById(R.id.drawer_layout);
        pullToRefreshListView = (PullToRefreshListView) rootView
                .findViewById(R.id.list_today_post);
        pagingListView = (PagingListView) pullToRefreshListView.getRefreshableView();
        backTopButton = (ImageButton) rootView.findViewById(R.id.back_top);
        personalCenterButton = (ImageButton) rootView.findViewById(R.id.personal_center);
        toolbarContainer = rootView.findViewById(R.id.toolbar_container);
        articleDateView = (TextView) rootView.findViewById(R.id.article_date);
        articleMonthView = (TextView) rootView.findViewById(R.id.article_month);
        currentArticleDateMonthView = rootView.findViewById(R.id.current_article_date_month);
        currentArticleDateContainer = rootView.findViewById(R.id.current_article_date_container);
        // Stays invisible until showCurrentArticleDate first runs.
        currentArticleDateContainer.setVisibility(View.INVISIBLE);
        pagingCallback = new ArticlePagingListener();
        loadCallback = new ArticleLoadCallback();

        adapter = new ArticleAdapter(getActivity(), true, true);

        pagingListView.setAdapter(adapter);
        pagingListView.setPagingListener(pagingCallback);
        loadingFailView = new LoadingFailtView(getActivity());
        // Registered through a static DayNightManager method with a callback holding this
        // fragment.
        DayNightManager.setModeChangeListener(new DayNightModeCallback(this));

        pullToRefreshListView
                .setOnRefreshListener(new OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull-down does a full first-page reload through clearData rather than
                        // loadNewer.
                        pagingCallback.clearData();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                    }
                });

        backTopButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Acts only while the button is not fully transparent; it jumps to the first row
                // and moves the toolbar back to its resting position.
                if (view.getAlpha() != 0f) {
                    pagingListView.setSelectionFromTop(0, 0);
                    view.postInvalidate();

                    toolbarContainer.setTranslationY(0);
                    drawerLayout.invalidate();
                }
            }
        });

        personalCenterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), PersonalCenterActivityV2.class));
            }
        });

        // Both directions show the date badge for the first visible row.
        pagingListView.setOnScrollListener(new ScrollDirectionDetector(new ScrollDirectionCallback() {

            @Override
            public void onScrollUp(int firstVisibleItem) {
                showCurrentArticleDate(firstVisibleItem);
            }

            @Override
            public void onScrollDown(int firstVisibleItem) {
                showCurrentArticleDate(firstVisibleItem);
            }
        }));

        // The TypedArray is recycled once the resource id is read.
        int[] attrs = new int[]{R.attr.loading_fail_no_network_image};
        TypedArray typedArray = getActivity().obtainStyledAttributes(attrs);
        loadingFailImageRes = typedArray.getResourceId(0, 0);
        typedArray.recycle();

        // Cached articles appear at once; without them, the loading overlay is shown until the
        // first page arrives.
        List<Article> cachedArticles = pagingCallback.getData();
        if (cachedArticles != null && cachedArticles.size() != 0) {
            pagingListView.onDataLoaded(true, true, cachedArticles);
        } else {
            loadCallback.onLoadStart();
        }

        // Runs in both cases, so a cached list is always followed by a fresh first-page request.
        pagingCallback.clearData();

        // Requires the application instance to be a DDLightReadingApp; any other type fails this
        // cast.
        DDLightReadingApp app = (DDLightReadingApp) BaseApplication.getInstance();

        // On first launch, push is switched on by default before the stored setting is read below.
        if (app.isFirstLaunch()) {
            app.setPushOpen(true);
        }

        app.isVersionUpgraded();

        PushManager.isPushEnabled(getActivity());
        boolean isPushOpen = app.isPushOpen();

        // Applies the stored push setting to the push receiver.
        BaiduPushMsgReceiver.setPushEnabled(getActivity(), isPushOpen);
        // Paired with unregisterReceiver in releaseResources.
        baiduReceiver = new BaiduDataReceiver();
        baiduReceiver.register(getActivity());

        //检查升级
        UpgradeChecker checker = new UpgradeChecker((LightReadingBaseActivity) getActivity(), drawerLayout, UpgradeChecker.UpgradeEntry.Launch);
        checker.check();

        //检测是否由notification打开app,若是进行后续处理
        Intent intent = getActivity().getIntent();
        // A notification launch carries a Payload.Record. Its page number is reported as the
        // notification id, and its page size selects the screen to open.
        Payload.Record pushObject = (Payload.Record) intent.getSerializableExtra("EXTRA_NOTIFICATION_INFO");
        if(pushObject != null){
            //上报打开数据
            final int pageSize = pushObject.getPageSize();
            String pageNo = String.valueOf(pushObject.getPageNo());
            requestPushChannel(pageNo);
            switch (pageSize) {
                case 0:
                    // The title is parsed as the URI to view.
                    String url = pushObject.getTitle();
                    Intent targetIntent = new Intent();
                    targetIntent.setAction(Intent.ACTION_VIEW);
                    targetIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Component and selector are left empty, so the system resolves the target
                    // from action, category and URI.
                    targetIntent.setComponent(null);
                    targetIntent.setSelector(null);
                    // Every branch starts its activity in a new task and clears activities above
                    // any existing instance.
                    targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    targetIntent.setData(Uri.parse(url));
                    startActivity(targetIntent);
                    break;
                case 1:
                    targetIntent = new Intent(getActivity(), TodayPostActivity.class);
                    targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(targetIntent);
                    break;
                case 2:
                    // For the author, tag, mood tag and detail cases the info id must be numeric,
                    // or Long.valueOf throws NumberFormatException.
                    String authorId = pushObject.getInfo().getId();
                    String authorName = pushObject.getInfo().getName();
                    targetIntent = new Intent(getActivity(), AuthorActivity.class);
                    targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    Author author = new Author();
                    author.setId(Long.valueOf(authorId));
                    author.setName(authorName);
                    targetIntent.putExtra("key_input", author);
                    startActivity(targetIntent);
                    break;
                case 3:
                    String tagId = pushObject.getInfo().getId();
                    String tagName = pushObject.getInfo().getName();
                    targetIntent = new Intent(getActivity(), TagActivity.class);
                    targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    Tag tag = new Tag();
                    tag.setId(Long.valueOf(tagId));
                    tag.setName(tagName);
                    targetIntent.putExtra("key_input", tag);
                    startActivity(targetIntent);
                    break;
                case 4:
                    String mdIdStr = pushObject.getInfo().getId();
                    targetIntent = new Intent(getActivity(), MoodTagActivity.class);
                    targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The mood tag comes from MoodTag.getFromId instead of being built from the id
                    // and name.
                    MoodTag mdTag = MoodTag.getFromId(Long.valueOf(mdIdStr).longValue());
                    targetIntent.putExtra("key_input", mdTag);
                    startActivity(targetIntent);
                    break;
                case 5:
                    String chapterId = pushObject.getInfo().getId();
                    targetIntent = new Intent(getActivity(), DetailActivity.class);
                    targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    List<ChapterInfo> articles = new ArrayList<ChapterInfo>();
                    // The detail screen receives a one-element list holding this chapter id with
                    // an empty second argument, opened at index 0.
                    ChapterInfo chapter = new ChapterInfo(Long.valueOf(chapterId).longValue(), "");
                    articles.add(chapter);
                    // The cast selects the Serializable overload of putExtra; the declared List
                    // type alone would not match it.
                    targetIntent.putExtra("key_input", (Serializable) articles);
                    targetIntent.putExtra("key_input_index", 0);
                    startActivity(targetIntent);
                    break;
                default:
                    break;
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws every row each time the fragment resumes.
        adapter.notifyDataSetChanged();
    }

    /**
     * Reports a notification open to the server; an empty id sends nothing. The request goes
     * through the app's request manager under the TodayPostActivity simple name.
     */
    void requestPushChannel(String notifyId){
        if(!TextUtils.isEmpty(notifyId)) {
            OpenNotificationRequest request = new OpenNotificationRequest(notifyId, handler);
            DDLightReadingApp.getInstance().getRequestManager().add(request,
                    TodayPostActivity.class.getSimpleName());
        }
    }

    /**
     * Sends the stored push-channel ids to the server again.
     */
    static void retryPushRegistration(TodayPostFragmentV2 fragment) {
        // Reuses the ids last stored by BaiduDataReceiver and sends the request through this
        // fragment's handler and sendRequest.
        UpdateNotificationRequest request = new UpdateNotificationRequest(
                fragment.baiduUserId, fragment.baiduChannelId, fragment.handler);
        fragment.sendRequest(request);
    }

    @Override
    public final void initData() {
    }

    /**
     * Cancelling the timer stops a pending hide from posting afterwards. The receiver unregistered
     * here is the one createView registered; Android throws IllegalArgumentException if it is not
     * registered.
     */
    @Override
    public final void releaseResources() {
        if (null != hideTimer) {
            hideTimer.cancel();
            hideTimer = null;
        }

        getActivity().unregisterReceiver(baiduReceiver);
    }

    void showCurrentArticleDate(int position) {
        // the first list row is not an article
        if (position > 0) {
            // Positions 0 and 1 both map to adapter item 0; a first visible position of 5 reads
            // item 4.
            position--;
        }
        currentArticleDateContainer.setVisibility(View.VISIBLE);
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        // Each call cancels the previous timer, so the badge hides 2000 ms after the latest scroll
        // event.
        hideTimer = new Timer();
        hideTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // The timer runs on its own thread, so the visibility change is posted through the
                // handler.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        currentArticleDateContainer.setVisibility(View.INVISIBLE);
                    }
                });
            }
        }, 2000L);
        Article item = adapter.getItem(position);
        logger.log(true, String.format("publishTime is: %d   previous publishTime is %d",
                (item.getPublishTime() + 28800000L) / 86400000L, previousPublishDay));
        // The day number counts GMT+08:00 days: epoch milliseconds plus eight hours, divided by
        // 86,400,000. The text and the animation change only when this number changes.
        if ((item.getPublishTime() + 28800000L) / 86400000L != previousPublishDay) {
            // The zone is set after the time, so the fields are recomputed for GMT+08:00. A
            // publish time of 57,600,000 ms gives day number 1 and day text "02".
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(item.getPublishTime());
            calendar.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
            articleDateView.setText(String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)));
            articleMonthView.setText(String.format("%02d\u6708", calendar.get(Calendar.MONTH) + 1));
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.leave_then_enter);
            currentArticleDateMonthView.startAnimation(animation);
            // Storing the day number stops rows from the same day from animating again.
            previousPublishDay = (item.getPublishTime() + 28800000L) / 86400000L;
        }
    }
}
