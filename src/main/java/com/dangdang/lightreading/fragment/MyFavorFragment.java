/*
 * Lists the logged-in user's favorites under the title "我的喜欢" in one of two modes read from the
 * launching intent. In normal mode, back and edit buttons are shown, and trash, add and cancel
 * buttons are built for edit mode. In input mode ("key_input" true), the screen starts in edit
 * mode with cancel and confirm, and it reads "key_input_selected_articles". createView shows a
 * window-wide loading overlay and sends FavorListRequest through MyFavorHandler.
 * requestAnthologies opens a progress dialog and asks for the user's anthologies;
 * FavorRequestCallback dismisses the dialog and opens AnthologyPickerDialog. setupTitleBar obtains
 * styledAttrs, which its button builders read and releaseResources recycles.
 */
package com.dangdang.lightreading.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.adapter.MyFavorAdapter;
import com.dangdang.lightreading.common.ToastUtil;
import com.dangdang.lightreading.common.UserInfo;
import com.dangdang.lightreading.domain.Anthology;
import com.dangdang.lightreading.domain.MyFavor;
import com.dangdang.lightreading.domain.PagingRequestResult;
import com.dangdang.lightreading.request.MyAnthologyListRequest;
import com.dangdang.lightreading.request.FavorListRequest;
import com.dangdang.lightreading.request.RequestCallback;
import com.dangdang.lightreading.request.ServerStatus;
import com.dangdang.lightreading.ui.LoadingFailtView;
import com.dangdang.lightreading.ui.TitleBar;
import com.dangdang.lightreading.ui.dialog.AnthologyPickerDialog;
import com.dangdang.zframework.network.request.Request;
import com.dangdang.zframework.network.request.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class MyFavorFragment extends TitleBarBaseFragment {

    private ViewGroup favorContainer;

    Button cancelButton;

    ImageButton editButton;

    /**
     * Not assigned in this class. removeCheckedFavors, exitEditMode, getSelectedIds and
     * selectFavors iterate it without a null check, so it must be filled before they run.
     */
    List<MyFavor> favors;

    private Button confirmButton;

    ImageButton addButton;

    ImageButton trashButton;

    ImageButton backButton;

    TitleBar titleBar;

    Handler refreshHandler;

    ListView favorListView;

    MyFavorAdapter adapter;

    ProgressDialog progressDialog;

    /**
     * True while rows can be checked; it is initialised from inputMode in setupTitleBar.
     */
    boolean editMode;

    boolean inputMode;

    /**
     * Positions matter because styledAttrs.getDrawable is read by index: 0 is back, 1 is edit, 5
     * is trash and 6 is add.
     */
    private int[] titleBarAttrs = {
            R.attr.title_bar_back,// 0
            R.attr.my_favor_edit,// 1
            R.attr.my_favor_choose,// 2
            R.attr.my_favor_choose_right,// 3
            R.attr.color_title_bar_title,// 4
            R.attr.my_favor_trash,// 5
            R.attr.my_favor_add // 6
    };

    TypedArray styledAttrs;

    Anthology anthology;

    /**
     * Passed to AnthologyPickerDialog as its preselection; it is not assigned in this class.
     */
    List<Long> preselectedIds;

    ArrayList<Long> selectedArticleIds;

    LoadingFailtView loadingView;

    RequestCallback<Object> favorCallback = new MyFavorAddCallback(this);

    // 显示加载失败视图，可选择是否允许点击重试
    final void showFailView(int imageAttr, int tipRes, boolean retryable) {
        // Resolves the theme attribute to a drawable resource id. getResourceId returns the
        // default 0 when the theme does not define it, and the array is recycled right after.
        int[] attrs = {imageAttr};
        TypedArray array = getActivity().obtainStyledAttributes(attrs);
        loadingView.setText(tipRes);
        loadingView.setImage(array.getResourceId(0, 0));
        array.recycle();
        loadingView.setVisibility(View.VISIBLE);
        // Without retry, the listener is cleared so a listener from an earlier retryable failure
        // cannot fire.
        if (retryable) {
            loadingView.setRetryListener(new MyFavorRetryClickListener(this));
        } else {
            loadingView.setRetryListener(null);
        }
    }

    /**
     * Removes every checked favor in place. The index advances only when nothing was removed,
     * because remove shifts later items left. For example, with [A checked, B checked, C], A is
     * removed at 0, then B (now at 0) is removed, then C stays at 0 and the index moves to 1,
     * which ends the loop.
     */
    final void removeCheckedFavors() {
        int index = 0;
        while (index < favors.size()) {
            if (favors.get(index).ismIsChecked()) {
                favors.remove(index);
                continue;
            }
            index++;
        }
    }

    final void resetState() {
        removeCheckedFavors();
        // Notifies the adapter after the removal so the list view redraws the shortened list.
        adapter.notifyDataSetChanged();
    }

    final void requestAnthologies() {
        // Indeterminate and not cancelable; both FavorRequestCallback paths dismiss it.
        progressDialog = ProgressDialog.show(getActivity(), null, "", true, false);
        UserInfo userInfo = UserInfo.loadLoggedInUser(getActivity());
        sendRequest(new MyAnthologyListRequest(userInfo.token, new FavorRequestCallback()));
    }

    /**
     * Unchecks every row so the next edit session starts empty, then restores the normal back and
     * edit title bar.
     */
    final void exitEditMode() {
        editMode = false;
        for (MyFavor favor : favors) {
            favor.setmIsChecked(false);
        }
        adapter.setEditMode(editMode);
        titleBar.setLeftView(backButton);
        titleBar.setRightViews(new View[]{
                editButton
        });
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.createView(inflater, container, savedInstanceState);
        // Attached to the window's decor view, so the overlay covers the title bar as well.
        showLoading((ViewGroup) getActivity().getWindow().getDecorView(), R.string.loading_tips);
        favorContainer = (ViewGroup) view.findViewById(R.id.my_favor_id);
        favorListView = (ListView) view.findViewById(R.id.my_favor_list_id);
        loadingView = (LoadingFailtView) view.findViewById(R.id.failview);
        favorListView.setOnItemClickListener(new MyFavorItemClickListener(this));
        loadMyFavors();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is not created in this class and may still be null on the first resume.
        // Later resumes redraw rows whose state may have changed elsewhere.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public final void loadMyFavors() {
        UserInfo userInfo = UserInfo.loadLoggedInUser(getActivity());
        // Without a logged-in user, no request is sent.
        if (userInfo != null) {
            // Created once and reused for every reload.
            if (refreshHandler == null) {
                refreshHandler = new MyFavorHandler(this);
            }
            String token = userInfo.token;
            sendRequest(new FavorListRequest(refreshHandler, token));
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.my_favor_fragment;
    }

    final void addEditButton(TitleBar titleBar) {
        editButton = new ImageButton(getActivity().getApplicationContext());
        editButton.setImageDrawable(styledAttrs.getDrawable(1));
        editButton.setOnClickListener(new MyFavorEditClickListener(this, titleBar));
        titleBar.setRightViews(new View[]{
                editButton
        });
    }

    public final boolean isEditMode() {
        return editMode;
    }

    public final void setEditMode(boolean inEditMode) {
        editMode = inEditMode;
    }

    private void addCancelButton() {
        // In normal mode it is only built here; setupTitleBar places it in the title bar itself
        // only in input mode.
        cancelButton = TitleBar.createButton(getActivity(), "取消");
        cancelButton.setOnClickListener(new FavorBackListener(this));
    }

    final void addBackButton(TitleBar titleBar) {
        backButton = new ImageButton(getActivity());
        backButton.setImageDrawable(styledAttrs.getDrawable(0));
        backButton.setOnClickListener(new FavorFinishListener(this));
        titleBar.setLeftView(backButton);
    }

    @Override
    protected final void setupTitleBar(TitleBar titleBar) {
        this.titleBar = titleBar;
        // Must precede addBackButton and addEditButton, which read drawables from it.
        styledAttrs = getActivity().obtainStyledAttributes(titleBarAttrs);
        titleBar.setTitle("我的喜欢");
        Intent intent = getActivity().getIntent();
        // Defaults to false, which gives the normal browsing layout.
        inputMode = intent.getBooleanExtra("key_input", false);
        // Unchecked cast; the result is null when the extra is absent.
        selectedArticleIds = (ArrayList<Long>) intent.getSerializableExtra("key_input_selected_articles");
        // Edit mode
        editMode = inputMode;
        if (!inputMode) {
            addBackButton(titleBar);
            addEditButton(titleBar);
            addCancelButton();
            // 删除按钮
            trashButton = new ImageButton(getActivity().getApplicationContext());
            trashButton.setImageDrawable(styledAttrs.getDrawable(5));
            trashButton.setOnClickListener(new FavorDeleteListener(this));
            // 添加按钮
            addButton = new ImageButton(getActivity().getApplicationContext());
            addButton.setImageDrawable(styledAttrs.getDrawable(6));
            addButton.setOnClickListener(new MyFavorSubmitClickListener(this));
        } else {
            addCancelButton();
            titleBar.setLeftView(cancelButton);
            confirmButton = TitleBar.createButton(getActivity(), "确定");
            confirmButton.setOnClickListener(new MyFavorConfirmClickListener(this));
            titleBar.setRightViews(new View[]{
                    confirmButton
            });
        }
    }

    @Override
    public final void releaseResources() {
        if (favors != null && !favors.isEmpty()) {
            favors.clear();
        }
        // After this, styledAttrs must not be read again.
        styledAttrs.recycle();
    }

    @Override
    public final void initData() {

    }

    /**
     * Returns the card ids of checked favors in list order, or an empty list when none are
     * checked.
     */
    protected final List<Long> getSelectedIds() {
        List<Long> ids = new ArrayList<Long>();
        for (MyFavor favor : favors) {
            if (favor.ismIsChecked()) {
                ids.add(favor.getmCardId());
            }
        }
        return ids;
    }

    /**
     * Only sets checks and never clears them, so existing selections remain. It makes one pass
     * over ids for each favor and stops at the first match.
     */
    protected final void selectFavors(List<Long> ids) {
        for (MyFavor favor : favors) {
            for (Long id : ids) {
                if (id.equals(favor.getmCardId())) {
                    favor.setmIsChecked(true);
                    break;
                }
            }
        }
    }

    /**
     * Raw RequestCallback, so the result arrives as Object and is cast in onSuccess.
     */
    final class FavorRequestCallback implements RequestCallback {

        final MyFavorFragment fragment = MyFavorFragment.this;

        private FavorRequestCallback() {
        }

        @Override
        public final void onSuccess(ResponseListener.NetworkResponse networkResponse, ServerStatus serverStatus, Object result) {
            PagingRequestResult anthologies = (PagingRequestResult) result;
            // The dialog is dismissed before the status is checked, so it closes on both success
            // and server error.
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Only status code 0 opens the picker; any other code shows the server's error
            // message.
            if(serverStatus.getCode()==0) {
                AnthologySelectListener selectListener = new AnthologySelectListener(this);
                // The picker receives the anthology list, the current preselection and this
                // fragment, and reports choices through selectListener.
                AnthologyPickerDialog picker = new AnthologyPickerDialog(getActivity(), anthologies.mList, preselectedIds,
                        MyFavorFragment.this, selectListener);
                picker.setDialogListener(new FavorDialogResultListener(this));
                picker.show();
            } else {
                ToastUtil.showAtBottom(getActivity(), "获取文集失败 :" + serverStatus.getErrMessage());
            }
        }

        @Override
        public final void onFailure(ResponseListener.NetworkResponse networkResponse) {
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // A missing network gets its own toast, and every other failure gets the generic one.
            if(networkResponse.statusCode == Request.HTTP_FAIL_NO_NETWORK) {
                ToastUtil.showAtBottom(getActivity(), "无网络");
            } else {
                ToastUtil.showAtBottom(getActivity(), "获取文集失败");
            }
        }
    }
}
