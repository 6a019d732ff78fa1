/*
 * Shows the logged-in user's avatar and nickname, and lets the user replace the avatar, edit the
 * nickname or log out. createView binds the views from the stored UserInfo and creates the
 * handler. onClick opens the picture action sheet, the nickname dialog or the logout flow. A
 * chosen picture returns through onActivityResult. There it is written to takePhoto.jpg under the
 * storage root, JPEG-compressed, Base64-encoded and sent as an UploadFileRequest carrying the
 * handler. The static handle*Result methods take a server Message, with arg1 0 meaning success.
 * They update the stored user, the views and the image cache, and send a "broadcast_login" intent.
 */
package com.dangdang.lightreading.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dangdang.lightreading.DDLightReadingApp;
import com.dangdang.lightreading.R;
import com.dangdang.lightreading.activity.LightReadingBaseActivity;
import com.dangdang.lightreading.activity.PictureChooserActivity;
import com.dangdang.lightreading.common.Base64Encoder;
import com.dangdang.lightreading.common.ImageLoaderHelper;
import com.dangdang.lightreading.common.ServerConfig;
import com.dangdang.lightreading.common.StoragePaths;
import com.dangdang.lightreading.common.ToastUtil;
import com.dangdang.lightreading.common.UserInfo;
import com.dangdang.lightreading.common.UserInfo.LoginType;
import com.dangdang.lightreading.request.UploadFileRequest;
import com.dangdang.lightreading.ui.ActionSheet;
import com.dangdang.lightreading.ui.TitleBar;
import com.dangdang.lightreading.ui.dialog.InputDialog;
import com.dangdang.login.QQLoginTask;
import com.dangdang.login.DdProductType;
import com.dangdang.login.LoginPresenter;
import com.dangdang.login.WeiboLoginTask;
import com.dangdang.zframework.BaseActivity;
import com.dangdang.zframework.BaseApplication;
import com.dangdang.zframework.network.image.ImageLoader;
import com.dangdang.zframework.network.image.cache.ImageCache;
import com.dangdang.zframework.utils.BitmapUtil;
import com.dangdang.zframework.view.CircularImage;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 个人信息页面
 */
public class PersonInfoFragment extends TitleBarBaseFragment implements OnClickListener{
	
	private View rootView;
	
	private View logoutButton;
	/**
	 * Read by handleNickUpdateResult on success for the new name, so it must hold the entered text
	 * before that result arrives, or .text dereferences null.
	 */
	InputDialog.InputDialogResult nickDialogData;
	TextView nickText;
	
	CircularImage avatarView;
	
	private ActionSheet photoPopup;
	/**
	 * Same path that handlePortraitUpdateResult rebuilds to read the avatar back, so the uploaded
	 * picture and the one displayed come from one file.
	 */
	private String photoPath;
	/**
	 * Created in createView and given to each UploadFileRequest, so upload responses come back
	 * through it.
	 */
	Handler handler;
	/**
	 * Last decoded chooser picture; null when decoding fails, which skips the upload.
	 */
	private Bitmap photo;
	// Held here: LoginPresenter's handler holds it only weakly until the logout answers.
	private LoginPresenter logoutPresenter;
	
	// 处理修改昵称请求的返回结果
	static void handleNickUpdateResult(PersonInfoFragment fragment, Message message) {
		// Only arg1 0 counts as success; the new name is shown, stored, and announced on
		// "broadcast_login", which PersonalCenterFragment registers for.
		if (message.arg1 == 0) {
			ToastUtil.showAtBottom(fragment.getActivity(),
					fragment.getResources().getString(R.string.personinfo_dialog_update_nick_tip));
			fragment.nickText.setText(fragment.nickDialogData.text);
			// The stored user is reloaded, edited and saved again, so fields other than userName
			// are written back as they were read.
			UserInfo userInfo = UserInfo.loadLoggedInUser(fragment.getActivity());
			userInfo.userName = fragment.nickDialogData.text;
			UserInfo.saveToPrefs(fragment.getActivity(), userInfo);
			Intent intent = new Intent("broadcast_login");
			intent.putExtra("key_update_nickname", true);
			fragment.getActivity().sendBroadcast(intent);
		} else if (message.obj != null) {
			ToastUtil.showAtBottom(fragment.getActivity(), (String) message.obj);
		}
	}
	
	// 处理上传头像请求的返回结果
	static void handlePortraitUpdateResult(PersonInfoFragment fragment, Message message) {
		// On success obj is the new avatar URL, stored into the saved user before the cache keys
		// are built from it.
		if (message.arg1 == 0) {
			ToastUtil.showAtBottom(fragment.getActivity(),
					fragment.getResources().getString(R.string.personinfo_dialog_update_portrait_tip));
			UserInfo userInfo = UserInfo.loadLoggedInUser(fragment.getActivity());
			userInfo.avatarUrl = (String) message.obj;
			UserInfo.saveToPrefs(fragment.getActivity(), userInfo);
			// The avatar is read back from the local file written in onActivityResult instead of
			// being fetched from the URL.
			Drawable drawable = Drawable.createFromPath(StoragePaths.getRootDirIfMounted(fragment.getActivity())
					+ File.separator + "takePhoto.jpg");
			fragment.avatarView.setImageDrawable(drawable);
			ImageCache imageCache = ImageLoader.getInstance().getImageCache();
			// Caching under the full URL lets later loads of that URL reuse this drawable.
			imageCache.put(userInfo.avatarUrl, drawable);
			String avatarUrl = userInfo.avatarUrl;
			// Example: for "a.jpg?t=5" the '?' is at index 5; after the increment the substring
			// end is 6, so the second key is "a.jpg?".
			int queryIndex = avatarUrl.lastIndexOf("?");
			if (queryIndex != -1) {
				// 同时以截至"?"(含)的地址作为键缓存
				queryIndex++;
				imageCache.put(avatarUrl.substring(0, queryIndex), drawable);
			}
			// Same action and extra as the nickname update, so a listener sees an avatar change
			// the same way as a name change.
			Intent intent = new Intent("broadcast_login");
			intent.putExtra("key_update_nickname", true);
			fragment.getActivity().sendBroadcast(intent);
		} else if (message.obj != null) {
			ToastUtil.showAtBottom(fragment.getActivity(), (String) message.obj);
		}
	}
	
	@Override
	public final View createView(LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		rootView = super.createView(inflater, container, savedInstanceState);
		
		photoPath = StoragePaths.getRootDirIfMounted(getActivity())
				+ File.separator + "takePhoto.jpg";
		
		logoutButton = rootView.findViewById(R.id.personinfo_logout);
		logoutButton.setOnClickListener(this);
		
		View headLayout = rootView.findViewById(R.id.head_layout);
		avatarView = (CircularImage) headLayout.findViewById(R.id.avatar);
		// Avatar and nickname are filled only when logged in; otherwise the layout's defaults
		// stay.
		if (UserInfo.isLoggedIn(getActivity())) {
			UserInfo userInfo = UserInfo.loadLoggedInUser(getActivity());
			ImageLoaderHelper.loadImage(userInfo.avatarUrl, avatarView, R.drawable.person_touxiang_weidenglu);
		}
		headLayout.setOnClickListener(this);
		
		View nickLayout = rootView.findViewById(R.id.nick_layout);
		TextView nickKeyText = (TextView) nickLayout.findViewById(R.id.left_text);
		nickText = (TextView) nickLayout.findViewById(R.id.right_text);
		@SuppressWarnings("unused")
		View rightIcon = nickLayout.findViewById(R.id.right_icon);
		nickKeyText.setText(R.string.personinfo_nick);
		if (UserInfo.isLoggedIn(getActivity())) {
			UserInfo userInfo = UserInfo.loadLoggedInUser(getActivity());
			nickText.setText(userInfo.userName);
		}
		nickLayout.setOnClickListener(this);
		
		// Created after the views are bound, since the result handlers write into avatarView and
		// nickText.
		handler = new PersonInfoHandler(this);
		
		return rootView;
	}	

	@Override
	protected final int getLayoutId() {
		return R.layout.personinfo_fragment;
	}
	
	@Override
	protected final void setupTitleBar(TitleBar titleBar) {
		titleBar.setTitle(getResources().getString(R.string.title_personinfo));
		titleBar.setLeftClickListener(new PersonInfoBackListener(this));
	}

	@Override
	public final void releaseResources() { }

	@Override
	public final void initData() { }
	
	/**
	 * input goes to PictureChooserActivity as key_input: 1 from the camera button, 0 from the
	 * gallery button. Request code 0 is the case onActivityResult handles. photoPopup is set by
	 * the head_layout click that shows these buttons.
	 */
	private void openPictureChooser(int input) {
		Intent intent = new Intent(getActivity(), PictureChooserActivity.class);
		intent.putExtra("key_input", input);
		startActivityForResult(intent, 0);
		photoPopup.dismiss();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed chooser returns without touching the photo or file.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case 0:// 处理返回的Bitmap
			// result_data is a file path; a missing extra shows the "获得图片失败" toast below.
			String result = data.getStringExtra("result_data");
			if (result != null) {
				photo = BitmapFactory.decodeFile(result);
				File headFile = new File(photoPath);
				// 将图片保存到文件
				BitmapUtil.saveToFile(photo, headFile);
				
				// The upload needs a decoded bitmap and a logged-in user with a non-empty token;
				// an empty or null token shows not_login instead.
				if (photo != null && UserInfo.isLoggedIn(getActivity())) {
					UserInfo userInfo = UserInfo.loadLoggedInUser(getActivity());
					if (userInfo.token != null && !userInfo.token.equals("")) {
						// The picture is sent as Base64 JPEG text under the name takePhoto.jpg
						// with the field "imghead".
						String bitmapStr = encodeBitmapToBase64(photo);
						UploadFileRequest uploadFileRequest = new UploadFileRequest(handler, userInfo.token, 
								"takePhoto.jpg", "imghead", userInfo.loginType, bitmapStr);
						// Shown only when an upload is sent; its answer (what 10) hides it.
						showLoading((ViewGroup) getActivity().getWindow().getDecorView(), -1);
						((LightReadingBaseActivity)getActivity()).sendRequest(uploadFileRequest);
					} else {
						ToastUtil.showAtBottom(getActivity(), getResources().getString(R.string.not_login));
					}
				}
			} else {
				ToastUtil.showAtBottom(getActivity(), "获得图片失败");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Compresses to JPEG at quality 70 and Base64-encodes the bytes; returns "" for a null bitmap
	 * or on any exception, never null.
	 */
	private static String encodeBitmapToBase64(Bitmap bitmap) {
		String encodedString = "";
		try {
			if (bitmap != null) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				bitmap.compress(CompressFormat.JPEG, 70, bos);
				byte[] encByte = bos.toByteArray();
				bos.close();
				if (null != encByte) {
					encodedString = Base64Encoder.encode(encByte);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return encodedString;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		// The cancel, camera and gallery ids belong to the popup view inflated on a head_layout
		// click, so they fire only after photoPopup is set.
		case R.id.cancel:
			photoPopup.dismiss();
			break;
		case R.id.head_layout:
			// Each click inflates a new popup view and ActionSheet anchored on the window's decor
			// view.
			View popView = View.inflate(getActivity(), R.layout.personinfo_pic_choose, null);
			popView.findViewById(R.id.camera).setOnClickListener(this);
			popView.findViewById(R.id.cancel).setOnClickListener(this);
			popView.findViewById(R.id.choose_gallery).setOnClickListener(this);
			photoPopup = new ActionSheet(getActivity(), popView, getActivity().getWindow().getDecorView());
			photoPopup.show();
			break;
		case R.id.nick_layout:
			// The dialog starts from the stored name and accepts at most 20 characters; the entry
			// is required and selected on show; PersonInfoDialogListener receives the buttons.
			PersonInfoDialogListener dialogListener = new PersonInfoDialogListener(this);
			InputDialog nickDialog = new InputDialog(getActivity());
			String initText = UserInfo.loadLoggedInUser(getActivity()).userName;
			nickDialog.setInitialText(initText);
			nickDialog
					.setHintRes(R.string.personinfo_dialog_tip)
					.setRulesRes(R.string.rule_personinfo_name_update_dangdang)
					.setMaxLength(20)
					.setRequired()
					.setSelectAllOnShow()
					.setNegativeText("取消")
					.setPositiveText("确定")
					.setDialogListener(dialogListener).show();
			break;
		case R.id.camera:
			openPictureChooser(1);
			break;
		case R.id.choose_gallery:
			openPictureChooser(0);
			break;
		case R.id.personinfo_logout:
			// For DD, only the logout request is started here; PersonInfoLogoutCallback takes its
			// outcome, hides the loading and finishes the screen. WX clears state locally only. WB
			// and QQ call the server logout first, then clear locally. WX, WB and QQ all reset the
			// app token to "".
			if (UserInfo.isLoggedIn(getActivity())) {
				UserInfo userInfo = UserInfo.loadLoggedInUser(getActivity());
				DDLightReadingApp.getInstance();
				showLoading((ViewGroup) getActivity().getWindow().getDecorView(), R.string.dd_logout_loading);
				if (userInfo.loginType == LoginType.DD) {
					logoutPresenter = new LoginPresenter((BaseActivity) getActivity());
					logoutPresenter.setLogoutListener(new PersonInfoLogoutCallback(this));				
					logoutPresenter.logout(userInfo.token, ServerConfig.apiUrl);
					// This break keeps the DD path off the shared hideLoading and finish below.
					break;
				} else if (userInfo.loginType == LoginType.WX) {
					logoutLocally();
					((DDLightReadingApp) BaseApplication.getInstance()).updateToken("");
				} else if (userInfo.loginType == LoginType.WB) {
					new WeiboLoginTask((BaseActivity) getActivity(),
							DDLightReadingApp.getLoginTag(), ServerConfig.apiUrl, DdProductType.DDLIGHTREADING)
					.logout(userInfo.token);
					logoutLocally();
					((DDLightReadingApp) BaseApplication.getInstance()).updateToken("");
				} else if (userInfo.loginType == LoginType.QQ) {
					new QQLoginTask((BaseActivity) getActivity(), "qqlogout",
							ServerConfig.apiUrl, DdProductType.DDLIGHTREADING).logout();
					logoutLocally();
					((DDLightReadingApp) BaseApplication.getInstance()).updateToken("");
				}
				// The non-DD paths run synchronously here, so the loading shown above is hidden
				// before the screen finishes.
				hideLoading((ViewGroup) getActivity().getWindow().getDecorView());
			} 
			// Finishes the screen on every path but DD's, including when nobody was logged in.
			getActivity().finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Clears the stored login before sending "broadcast_logout", so a receiver that reloads
	 * UserInfo already finds no logged-in user.
	 */
	final void logoutLocally() {
		UserInfo.clearLogin(getActivity());
		Intent intent = new Intent("broadcast_logout");
		getActivity().sendBroadcast(intent);
	}

}
