/*
 * Shows a paged list of comments on one target and lets the user post a new comment. onCreate
 * reads a CommentInput from the launching intent before calling super, so createDataSource and
 * setupTitleBar can use its target id and count. CommentPageLoader turns the paging list's addData
 * and clearData calls into BookReviewListRequest calls for the current pageIndex. Each successful
 * CommentPageCallback advances pageIndex, puts the total in the title, broadcasts it and ends any
 * pull-to-refresh. clearData resets pageIndex to 1, so a reload starts again from the first page.
 */
package com.dangdang.lightreading.fragment;

import android.app.ProgressDialog;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.adapter.CommentAdapter;
import com.dangdang.lightreading.common.BroadcastHelper;
import com.dangdang.lightreading.common.UserInfo;
import com.dangdang.lightreading.domain.Comment;
import com.dangdang.lightreading.domain.PagingRequestResult;
import com.dangdang.lightreading.request.AddBookReviewRequest;
import com.dangdang.lightreading.request.BookReviewListRequest;
import com.dangdang.lightreading.request.RequestCallback;
import com.dangdang.lightreading.request.RequestCallback.DataLoadType;
import com.dangdang.lightreading.request.ServerStatus;
import com.dangdang.lightreading.ui.TitleBar;
import com.dangdang.lightreading.ui.dialog.CommentDialog;
import com.dangdang.lightreading.ui.paging.PagingAdapter;
import com.dangdang.lightreading.ui.paging.PagingListView;
import com.dangdang.lightreading.ui.paging.PagingSource;
import com.dangdang.zframework.network.request.ResponseListener.NetworkResponse;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.List;

/**
 * 评论
 */
public class CommentFragmentV2 extends AbstractPagingListFragment<Object, Comment> {
    RequestCallback<Object> likeCallback = new CommentLikeCallback(this);
    /**
     * Passed as the callback of each AddBookReviewRequest that sendComment sends.
     */
    RequestCallback<Object> sendCallback = new CommentPublishCallback(this);
    private PullToRefreshListView pullListView;
    private Button sendButton;
    EditText commentEdit;
    private TextView commentHint;

    /**
     * Number of the next page to request, counted from 1. It is reset to 1 by clearData and raised
     * by one after each successful page, so it is 2 once the first page has arrived.
     */
    private int pageIndex;
    /**
     * Set by sendComment; the dialog cannot be cancelled by the user, so code must dismiss it.
     */
    ProgressDialog progressDialog;
    private ViewGroup loadingParent;
    /**
     * Target id and comment count from the "key_input" intent extra; setupTitleBar falls back to
     * an empty title when it is null.
     */
    CommentInput input;
    CommentDialog commentDialog;
    Comment likedComment;
    
    public CommentFragmentV2() {
        super();
        pageIndex = 1;
    }

    private CommentAdapter.OnCommentLikeListener likeListener = new CommentLikeListener(this);
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Assigned before super.onCreate so input is already set for any setup the base class does
        // inside that call.
        input = (CommentInput) getActivity().getIntent().getSerializableExtra("key_input");
        super.onCreate(savedInstanceState);
    }

    /**
     * 发送评论.
     * @param content 评论内容
     */
    void sendComment(String content) {
        // Indeterminate and not cancelable (the last two arguments), so it blocks input until the
        // request's callback dismisses it.
        progressDialog = ProgressDialog.show(getActivity(), null, "", true, false);
        UserInfo user = UserInfo.loadLoggedInUser(getActivity());
        // Reads user.token directly, so it expects a logged-in user.
        sendRequest(new AddBookReviewRequest(user.token, input.targetId, content, sendCallback));
    }

    @Override
    protected final void setupViews(View root) {
        pullListView = (PullToRefreshListView) root.findViewById(R.id.list);
        sendButton = (Button) root.findViewById(R.id.send);
        commentEdit = (EditText) root.findViewById(R.id.et_comment);
        commentHint = (TextView) root.findViewById(R.id.tv_comment);
        loadingParent = (ViewGroup) root.findViewById(R.id.loading_page_parent);
        // LengthFilter caps the comment at 600 characters; longer typed or pasted text is cut at
        // that length.
        commentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(600)});

        commentHint.setOnClickListener(new ReplyDialogClickListener(this));
        sendButton.setOnClickListener(new SendCommentClickListener(this));
        pullListView.setOnRefreshListener(new CommentRefreshListener(this));
        // The fields above are assigned first because findListView reads pullListView and
        // getListContainer returns loadingParent.
        super.setupViews(root);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.comment_fragment_v2;
    }

    /**
     * Holds no comments itself: each call only sends a request, and the rows arrive later through
     * CommentPageCallback.
     */
    private final class CommentPageLoader implements PagingSource<Comment> {

        private long targetId;

        public CommentPageLoader(long id) {
            this.targetId = id;
        }

        @Override
        public final List<Comment> getData() {
            return null;
        }

        @Override
        public final void addData(Comment param) {
            // The argument is ignored; this asks for page pageIndex with DATA_DOWN, which appends
            // the next page. A null token lets a logged-out user still load the list.
            UserInfo user = UserInfo.loadLoggedInUser(getActivity());
            BookReviewListRequest request = new BookReviewListRequest(user == null ? null : user.token, targetId,
                    pageIndex, new CommentPageCallback(DataLoadType.DATA_DOWN));
            sendRequest(request);
        }

        @Override
        public final void removeData(final Comment param) {
            // Ignores the removed comment and reloads the whole list from page 1.
            clearData();
        }

        @Override
        public final void clearData() {
            UserInfo user = UserInfo.loadLoggedInUser(getActivity());
            // Reset before building the request so it asks for page 1; the success callback then
            // moves pageIndex to 2.
            pageIndex = 1;
            BookReviewListRequest request = new BookReviewListRequest(user == null ? null : user.token, targetId,
                    pageIndex, new CommentPageCallback(DataLoadType.DATA_INITIAL));
            sendRequest(request);
        }
    }

    @Override
    protected final PagingSource<Comment> createDataSource() {
        return new CommentPageLoader(input.targetId);
    }

    @Override
    protected final PagingAdapter<Comment> createAdapter() {
        return new CommentAdapter(getActivity(), likeListener);
    }

    @Override
    protected final void setupTitleBar(final TitleBar titleBar) {
        if (input != null) {
            // The count is shown as plain text; a count of 12 gives the title "12".
            titleBar.setTitle(input.commentCount + "");
        } else {
            titleBar.setTitle("");
        }
        titleBar.setLeftClickListener(new CommentFinishClickListener(this));
    }

    @Override
    protected final PagingListView findListView(final View root) {
        // The inner list of the pull-to-refresh widget is cast, so the layout's list must be a
        // PagingListView.
        return (PagingListView) pullListView.getRefreshableView();
    }

    @Override
    protected final void showEmptyView() {
        int[] attrs = { R.attr.loading_fail_comment_list_empty_image };
        // Resolves the theme attribute to a drawable id; getResourceId gives 0 if the theme does
        // not define it.
        TypedArray ta = getActivity().obtainStyledAttributes(attrs);
        loadingFailView.setImage(ta.getResourceId(0, 0));
        ta.recycle();
        loadingFailView.setText(R.string.loading_fail_comment_list_empty);
        // A null retry listener means the empty view offers no retry.
        loadingFailView.setRetryListener(null);
        // Added to loadingParent, the same container getListContainer returns.
        loadingParent.addView(loadingFailView);
    }

    /**
     * One instance per list request; its DataLoadType tells whether the page replaces the list
     * (DATA_INITIAL) or extends it (DATA_DOWN).
     */
    protected final class CommentPageCallback extends
            RequestResultListener {
        
        /**
         * 构造函数。<br/>
         * @param type type
         */
        public CommentPageCallback(final DataLoadType type) {
            super(type);
        }

        @Override
        public final void onSuccess(final NetworkResponse origin,
                final ServerStatus status, final PagingRequestResult<Comment> result) {
            super.onSuccess(origin, status, result);
            
            // 翻页
            pageIndex++;

            //更新totalNumber
            titleBar.setTitle(result.mTotalNum + "");
            // Sends the server's total under "action_comment_count_updated", with the count as the
            // value.
            BroadcastHelper.sendActionBroadcast("action_comment_count_updated", null, result.mTotalNum, getActivity());

            // Ends the pull-to-refresh spinner; onFailure does the same, so a failed refresh does
            // not leave it spinning.
            if (pullListView.isRefreshing()) {
                    pullListView.onRefreshComplete();
            }
            // Only a full reload jumps to the top; appended pages keep the current scroll
            // position.
            if (requestType == DataLoadType.DATA_INITIAL) {
                listView.setSelection(0);
            }
        }

        @Override
        public final void onFailure(final NetworkResponse origin) {
            super.onFailure(origin);
            if (pullListView.isRefreshing()) {
                pullListView.onRefreshComplete();
            }
        }
    }

    @Override
    protected final ViewGroup getListContainer() {
        return loadingParent;
    }

    /**
     * Passed through the intent as a Serializable under "key_input"; its fields are
     * package-private and read only by the fragment.
     */
    public static final class CommentInput implements Serializable {
        /** 评论对象id. */
        long targetId;
        /** 当前评论数量. */
        int commentCount;
    }
}
