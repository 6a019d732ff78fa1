/*
 * Lists the articles of one anthology, which is given as the intent anchor. Page requests carry
 * the logged-in user's token and the create time of the last article shown. setupViews adds an
 * action sheet with delete and cancel and attaches item click and long-click listeners. The title
 * bar gets edit and share buttons, and deleteArticle and shareAnthology are called from those
 * listeners.
 */
package com.dangdang.lightreading.fragment;

import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.activity.ShareActivity;
import com.dangdang.lightreading.adapter.AnthologyDetailAdapter;
import com.dangdang.lightreading.common.ServerConfig;
import com.dangdang.lightreading.common.UserInfo;
import com.dangdang.lightreading.domain.Anthology;
import com.dangdang.lightreading.domain.Article;
import com.dangdang.lightreading.domain.LightReadingShareData;
import com.dangdang.lightreading.request.AnthologyDetailRequest;
import com.dangdang.lightreading.request.DeleteAnthologyRequest;
import com.dangdang.lightreading.request.RequestCallback;
import com.dangdang.lightreading.ui.ActionSheet;
import com.dangdang.lightreading.ui.TitleBar;
import com.dangdang.lightreading.ui.paging.PagingAdapter;
import com.dangdang.lightreading.ui.paging.PagingSource;

import java.util.ArrayList;
import java.util.List;

public class AnthologyDetailFragment extends
		AbstractPagingListFragment<Anthology, Article> {
	/**
	 * Built in setupViews from its own layout and anchored to the window's decor view; it is
	 * package-private so the listeners can reach it.
	 */
	ActionSheet actionSheet;
	Article currentArticle;
	private TextView deleteButton;
	private TextView cancelButton;
	private ImageButton favorButton;
	private ImageButton shareButton;

	/**
	 * 从当前文集中删除文章
	 */
	void deleteArticle(long articleId) {
		// The request takes a list of ids, so the single id is wrapped: 7 becomes [7].
		List<Long> articleIds = new ArrayList<>();
		articleIds.add(Long.valueOf(articleId));
		// Expects a logged-in user; its token is sent with the anthology id and the id list.
		UserInfo currentUser = UserInfo.loadLoggedInUser(getActivity());
		sendRequest(new DeleteAnthologyRequest(currentUser.token,
				anchor.getId(), articleIds,
				new DeleteArticleCallback(this)));
	}

	/**
	 * 分享当前文集
	 */
	void shareAnthology() {
		LightReadingShareData shareData = new LightReadingShareData();
		shareData.setmShareType(LightReadingShareData.ShareType.SHARE_TYPE_ANTHOLOGY);
		shareData.setTitle("我在翻篇儿中创建了一本文集《"
				+ anchor.getName() + "》");
		shareData.setPicUrl(anchor.getCoverPicUrl());
		UserInfo.loadLoggedInUser(getActivity());
		// The id is appended directly after "anthologyId=", e.g. id 42 gives wenjiDetailUrl +
		// "anthologyId=42", so the constant has to end where a query parameter can start.
		shareData.setTargetUrl(ServerConfig.wenjiDetailUrl + "anthologyId="
				+ anchor.getId());
		shareData.setContent("《" + anchor.getName() + "》");
		ShareActivity.start(getActivity(), shareData);
	}

	@Override
	public void onResume() {
		super.onResume();

		adapter.notifyDataSetChanged();
	}

	@Override
	protected final PagingSource<Article> createDataSource() {
		// The loader keeps its own reference to the anchor, which is read in onCreate before the
		// view is built.
		return new AnthologyDetailLoader(anchor);
	}

	@Override
	protected final PagingAdapter<Article> createAdapter() {
		return new AnthologyDetailAdapter(getActivity(), anchor);
	}

	@Override
	protected final void setupViews(View rootView) {
		// The base setup runs first so that listView exists before its listeners are attached
		// below.
		super.setupViews(rootView);

		View actionSheetView = View.inflate(getActivity(),
				R.layout.anthology_detail_action_sheet, null);
		deleteButton = (TextView) actionSheetView
				.findViewById(R.id.delete_article);
		cancelButton = (TextView) actionSheetView.findViewById(R.id.cancel);
		deleteButton.setOnClickListener(new AnthologyDetailDeleteClickListener(
				this));
		cancelButton
				.setOnClickListener(new AnthologyDetailPopupDismissClickListener(
						this));
		actionSheet = new ActionSheet(getActivity(), actionSheetView,
				getActivity().getWindow().getDecorView());
		// PagingListView is a ListView, so the item click and long-click listeners attach through
		// the ListView API.
		ListView listView = this.listView;
		listView.setOnItemClickListener(new AnthologyItemClickListener(this));
		listView.setOnItemLongClickListener(new AnthologyItemLongClickListener(
				this));
	}

	@Override
	protected final void setupTitleBar(TitleBar titleBar) {
		// anchor is null when the intent has no "key_input" extra, and a fixed title is used
		// instead.
		if (anchor != null) {
			titleBar.setTitle(anchor.getName());
		} else {
			titleBar.setTitle("文集详情");
		}
		titleBar.setLeftClickListener(new AnthologyDetailCloseClickListener(
				this));

		// The button image comes from a theme attribute so it follows the current theme;
		// getResourceId(0, 0) gives 0 when the attribute is missing.
		shareButton = new ImageButton(getActivity());
		int[] attrs = new int[] { R.attr.share_common };
		TypedArray typedArray = getActivity().obtainStyledAttributes(attrs);
		shareButton.setImageResource(typedArray.getResourceId(0, 0));
		typedArray.recycle();
		shareButton
				.setOnClickListener(new AnthologyDetailShareClickListener(this));

		favorButton = new ImageButton(getActivity());
		int[] editAttrs = new int[] { R.attr.my_favor_edit };
		TypedArray editTypedArray = getActivity().obtainStyledAttributes(editAttrs);
		favorButton.setImageResource(editTypedArray.getResourceId(0, 0));
		editTypedArray.recycle();
		favorButton
				.setOnClickListener(new AnthologyDetailEditClickListener(this));

		// The edit button is placed before the share button.
		titleBar.setRightViews(new View[] { favorButton, shareButton });
	}

	/**
	 * 文集详情数据集
	 * 
	 */
	private final class AnthologyDetailLoader implements
			PagingSource<Article> {
		private Anthology anthology;

		public AnthologyDetailLoader(Anthology anthology) {
			this.anthology = anthology;
		}

		@Override
		public final void addData(Article lastItem) {
			// 获取用户token
			UserInfo currentUser = UserInfo
					.loadLoggedInUser(getActivity());
			// 发送文集详情请求
			AnthologyDetailRequest articleRequest = new AnthologyDetailRequest(
					currentUser.token, lastItem.getCreateTime(), anthology,
					new RequestResultListener(
							RequestCallback.DataLoadType.DATA_DOWN));
			sendRequest(articleRequest);
		}

		@Override
		public final void clearData() {
			// 获取用户token
			UserInfo currentUser = UserInfo
					.loadLoggedInUser(getActivity());
			// 发送文集详情请求
			AnthologyDetailRequest articleRequest = new AnthologyDetailRequest(
					currentUser.token, 0, anthology,
					new RequestResultListener(
							RequestCallback.DataLoadType.DATA_INITIAL));
			sendRequest(articleRequest);
		}

		@Override
		public final void removeData(Article lastItem) {
		}

		/**
		 * Returning null means no cache, so the base class always shows the loading view and waits
		 * for clearData's request.
		 */
		@Override
		public final List<Article> getData() {
			return null;
		}
	}

}
