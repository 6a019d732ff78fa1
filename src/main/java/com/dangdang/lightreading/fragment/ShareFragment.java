/*
 * Shows a panel of six share targets that slide in together and slide out before the activity
 * closes. createView reads a LightReadingShareData from the activity intent under
 * "key_input_share" and appends a channel parameter to its target URL. Most rows log an analytics
 * event, set a platform on that same shareData object and call ShareManager.share with
 * shareListener. The Sina Weibo row instead sets sinaWeiboPending and posts ShareTask after 400
 * ms, and the tecent_weibo row copies the link to the clipboard. onActivityResult forwards results
 * to shareHelper's client only after the Sina row has been tapped.
 */
package com.dangdang.lightreading.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dangdang.ddsharesdk.ShareCallback;
import com.dangdang.ddsharesdk.ShareManager;
import com.dangdang.lightreading.R;
import com.dangdang.lightreading.analytics.AnalyticsGate;
import com.dangdang.lightreading.common.ToastUtil;
import com.dangdang.lightreading.common.WeiboShareDialog;
import com.dangdang.lightreading.domain.LightReadingShareData;

public class ShareFragment extends LightReadingBaseFragment implements View.OnClickListener {
	private View rootView;

	private View weixinLayout;
	private View weixinFriendsLayout;
	private View sinaWeiboLayout;
	private View tecentWeiboLayout;
	private View qqZoneLayout;
	private View qqFriendsLayout;

	Handler handler;

	/**
	 * Created with the fragment, so shareHelper is never null for the check in onActivityResult.
	 */
	WeiboShareDialog shareHelper = new WeiboShareDialog();

	/**
	 * Every ShareManager.share call in onClick reports through this one listener.
	 */
	ShareCallback shareListener = new ShareResultListener(this);
	// 分享
	LightReadingShareData shareData;

	// 新浪微博分享
	private boolean sinaWeiboPending = false;

	/**
	 * Sends an empty message with what set to 0. handler is null until createView runs, so this
	 * must be called after it.
	 */
	static void sendHandlerMessage(ShareFragment fragment) {
		fragment.handler.sendEmptyMessage(0);
	}

	@Override
	public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.share_fragment, null);
		weixinLayout = rootView.findViewById(R.id.weixin_layout_id);
		tecentWeiboLayout = rootView.findViewById(R.id.tecent_weibo_layout_id);
		qqFriendsLayout = rootView.findViewById(R.id.qq_friends_layout_id);
		qqZoneLayout = rootView.findViewById(R.id.qq_zone_layout_id);
		sinaWeiboLayout = rootView.findViewById(R.id.sina_weibo_layout_id);
		weixinFriendsLayout = rootView.findViewById(R.id.weixin_friends_layout_id);

		weixinLayout.setOnClickListener(this);
		tecentWeiboLayout.setOnClickListener(this);
		qqFriendsLayout.setOnClickListener(this);
		qqZoneLayout.setOnClickListener(this);
		sinaWeiboLayout.setOnClickListener(this);
		weixinFriendsLayout.setOnClickListener(this);

		// One Animation object is started on all six rows, so they move in step.
		Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_share_anim);

		rootView.findViewById(R.id.weixin_layout_id).startAnimation(animation);
		rootView.findViewById(R.id.tecent_weibo_layout_id).startAnimation(animation);
		rootView.findViewById(R.id.qq_friends_layout_id).startAnimation(animation);
		rootView.findViewById(R.id.qq_zone_layout_id).startAnimation(animation);
		rootView.findViewById(R.id.sina_weibo_layout_id).startAnimation(animation);
		rootView.findViewById(R.id.weixin_friends_layout_id).startAnimation(animation);

		rootView.findViewById(R.id.share_layout_id).setOnClickListener(this);

		// createView expects this extra to be present, since getTargetUrl is called on the result
		// right away.
		shareData = (LightReadingShareData) (getActivity().getIntent().getSerializableExtra(
						"key_input_share"));

		// 此处url拼接一下渠道号即可
		String url = shareData.getTargetUrl() + "&channel=" + 60001;
		shareData.setTargetUrl(url);

		// handler is set last in createView; the delayed tasks in onClick and startExitAnimation
		// need it.
		handler = new ShareHandler(this);

		return rootView;
	}

	public final void startExitAnimation() {
		Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_share_out_anim);
		rootView.findViewById(R.id.weixin_layout_id).startAnimation(animation);
		rootView.findViewById(R.id.tecent_weibo_layout_id).startAnimation(animation);
		rootView.findViewById(R.id.qq_friends_layout_id).startAnimation(animation);
		rootView.findViewById(R.id.qq_zone_layout_id).startAnimation(animation);
		rootView.findViewById(R.id.sina_weibo_layout_id).startAnimation(animation);
		rootView.findViewById(R.id.weixin_friends_layout_id).startAnimation(animation);
		rootView.findViewById(R.id.weixin_friends_layout_id).startAnimation(animation);
		// ShareFinishTask runs 500 ms later, after the exit animation has had time to play.
		handler.postDelayed(new ShareFinishTask(this), 500);
	}

	@Override
	public final void releaseResources() {
	}

	@Override
	public final void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A tap on the surrounding share_layout_id area dismisses the panel with the exit
		// animation.
		case R.id.share_layout_id:
			startExitAnimation();
			break;
		case R.id.weixin_layout_id:
			AnalyticsGate.onEvent(getActivity(), "dd_share_weixin_clicked");
			shareData.setPlatform("weixin_friend");
			// Both WeChat rows use wx type 2 and differ only in their platform string.
			shareData.setWxType(2);
			ShareManager.share(getActivity(), shareData, shareListener);
			break;
		case R.id.weixin_friends_layout_id:
			AnalyticsGate.onEvent(getActivity(), "dd_share_weixin_pengyouquan_clicked");
			shareData.setPlatform("weixin_moments");
			shareData.setWxType(2);
			ShareManager.share(getActivity(), shareData, shareListener);
			break;
		case R.id.sina_weibo_layout_id:
			AnalyticsGate.onEvent(getActivity(), "dd_share_sina_weibo_clicked");
			// Once set, the flag stays set, so every later activity result is forwarded to the
			// Weibo client.
			sinaWeiboPending = true;
			shareData.setPlatform("sina_weibo");
			handler.postDelayed(new ShareTask(this), 400);
			break;
		case R.id.tecent_weibo_layout_id:
			AnalyticsGate.onEvent(getActivity(), "dd_share_copy_link_clicked");
			// android.text.ClipboardManager is the older clipboard API, which takes plain text
			// through setText.
			ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(
							Context.CLIPBOARD_SERVICE);
			clipboard.setText(shareData.getTargetUrl());
			String message = getResources().getString(R.string.copy_success);

			ToastUtil.showAtBottom(getActivity(), message);
			break;
		case R.id.qq_friends_layout_id:
			AnalyticsGate.onEvent(getActivity(), "dd_share_qq_friend_clicked");
			shareData.setPlatform("qq_friend");
			ShareManager.share(getActivity(), shareData, shareListener);
			break;
		case R.id.qq_zone_layout_id:
			AnalyticsGate.onEvent(getActivity(), "dd_share_qq_space_clicked");
			shareData.setPlatform("qq_zone");
			ShareManager.share(getActivity(), shareData, shareListener);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are forwarded only if the Sina Weibo row was tapped and the helper has a share
		// client.
		if (sinaWeiboPending) {
			if (shareHelper != null && shareHelper.getShareClient() != null) {
				shareHelper.getShareClient().onActivityResult(requestCode, resultCode, data);
			}
		}
	}
}
