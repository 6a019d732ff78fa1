/*
 * Builds an email registration screen with an email field, a password field with a switch, and a
 * picture captcha. The captcha answer is entered by tapping up to four of twelve character cells
 * rather than by typing. selectedIndexes and selectedOrder hold the tapped cells, and the order
 * list builds the text shown in randomEdit. createView requests a captcha at once, and
 * onCaptchaLoaded fills the image and the cells. The login button checks the input locally, then
 * passes name, password and lowercased code to a lazily created LoginPresenter, whose callbacks
 * hide the loading overlay and finish the activity.
 */
package com.dangdang.lightreading.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.common.ServerConfig;
import com.dangdang.lightreading.ui.SlipPButton;
import com.dangdang.login.LoginPresenter;
import com.dangdang.zframework.BaseActivity;
import com.dangdang.zframework.utils.ActivityHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * <b>邮箱注册页面Fragment</b>
 */
public class RegistMailFragment extends LightReadingBaseFragment implements View.OnClickListener,
				LoginPresenter.CaptchaListener, LoginPresenter.RegisterListener {

	/**
	 * The fields are found once in createView and read again in onClick and onRegistered.
	 */
	private EditText userEdit;
	EditText passwordEdit;
	private ImageView randomImage;
	EditText randomEdit;
	private ViewGroup rootLayout;

	// 注册逻辑核心
	private LoginPresenter registerHelper;

	// 随机码
	ImageView[] codeImages = new ImageView[12];
	/**
	 * Cells 0-5 come from the code0 row and cells 6-11 from the code1 row, so index i in
	 * codeImages and in codeTexts refers to the same on-screen cell.
	 */
	TextView[] codeTexts = new TextView[12];
	/**
	 * selectedIndexes gives quick membership tests, while selectedOrder keeps the tap order.
	 * toggleCode and clearSelection each change both, so the two always hold the same indexes.
	 */
	HashSet<Integer> selectedIndexes = new HashSet<Integer>();
	ArrayList<Integer> selectedOrder = new ArrayList<Integer>();

	/**
	 * 点击验证码字符：选中或取消选中（最多4个），并把选中的字符按点击顺序填入验证码输入框
	 */
	static void toggleCode(RegistMailFragment fragment, int index) {
		ActivityHelper.hideSoftInput(fragment.getActivity());
		// A selected cell is deselected whatever the count, so the four-cell cap never blocks
		// undoing a choice.
		if (fragment.selectedIndexes.contains(index)) {
			fragment.selectedIndexes.remove(index);
			// Integer.valueOf makes this remove(Object), which removes by value; remove(int) would
			// remove by position in the list instead.
			fragment.selectedOrder.remove(Integer.valueOf(index));
			fragment.codeImages[index].setImageResource(R.drawable.code_bg);
			fragment.codeTexts[index].setTextColor(0xff969696);
		} else {
			// When four cells are already selected, a tap on a new cell returns here with no
			// change. For example, with 0, 3, 7 and 9 selected, a tap on 5 is ignored.
			if (fragment.selectedIndexes.size() >= 4) {
				return;
			}
			fragment.selectedOrder.add(Integer.valueOf(index));
			fragment.selectedIndexes.add(index);
			fragment.codeImages[index].setImageResource(R.drawable.code_select_bg);
			fragment.codeTexts[index].setTextColor(0xffffffff);
		}
		// The code text is rebuilt in tap order on every toggle. Taps on cells 7 then 2 give cell
		// 7's character followed by cell 2's, and deselecting 7 leaves only cell 2's.
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < fragment.selectedOrder.size(); i++) {
			buffer.append(fragment.codeTexts[fragment.selectedOrder.get(i)].getText());
		}
		String code = buffer.toString();
		fragment.randomEdit.setText(code);
	}

	/**
	 * A static bridge to clearSelection(false), which removes the highlighting but keeps each
	 * cell's character.
	 */
	static void clearCodeSelection(RegistMailFragment fragment) {
		fragment.clearSelection(false);
	}

	@SuppressLint("CutPasteId")
	@Override
	public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View conentView = inflater.inflate(R.layout.fragment_regist_mail, null);

		rootLayout = (ViewGroup) conentView.findViewById(R.id.root);
		// 随机数图片
		randomImage = (ImageView) conentView.findViewById(R.id.random_img);
		conentView.findViewById(R.id.refresh).setOnClickListener(this);

		// 隐藏找回密码的控件
		conentView.findViewById(R.id.get_pass).setVisibility(View.GONE);
		// 用户名和密码
		View usrLayout = conentView.findViewById(R.id.usr_layout);
		userEdit = (EditText) usrLayout.findViewById(R.id.common_edit);
		userEdit.setHint(R.string.usr_tip);
		// Caps the email field at 20 characters, so a longer address cannot be typed at all.
		userEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		View usrClearView = usrLayout.findViewById(R.id.common_clean);
		bindClearableEdit(userEdit, usrClearView, false);
		passwordEdit = (EditText) conentView.findViewById(R.id.passwd_edit);
		passwordEdit.setHint(R.string.pwd_tip);
		View pwdClearView = conentView.findViewById(R.id.passwd_clean);
		bindClearableEdit(passwordEdit, pwdClearView, false);
		// 开关默认打开
		SlipPButton save = (SlipPButton) conentView.findViewById(R.id.save);
		save.init();
		// The listener is attached before setChecked(true) sets the switch's starting state.
		save.setOnChangedListener(new RegistMailInputTypeListener(this));
		save.setChecked(true);
		// 随机数
		View randomLayout = conentView.findViewById(R.id.random_edit_layout);
		randomEdit = (EditText) randomLayout.findViewById(R.id.common_edit);
		randomEdit.setOnClickListener(this);
		// Not focusable, so this field never opens the keyboard. Its text comes only from
		// toggleCode, and a tap on it only hides the keyboard through onClick.
		randomEdit.setFocusable(false);
		randomEdit.setBackgroundResource(R.drawable.login_edit_bg);
		randomEdit.setHint(R.string.input_random);
		randomEdit.setTextColor(0xff969696);
		randomEdit.setTextColor(0xff323232);
		View randomClearView = randomLayout.findViewById(R.id.common_clean);
		// Unlike the two fields above, this field passes true for isNumberString to its clear
		// listener.
		bindClearableEdit(randomEdit, randomClearView, true);
		// 注册/登录
		conentView.findViewById(R.id.login).setOnClickListener(this);
		// 然后12个验证码字符
		View code0Layout = conentView.findViewById(R.id.code0);

		codeImages[0] = (ImageView) code0Layout.findViewById(R.id.img0);
		codeImages[1] = (ImageView) code0Layout.findViewById(R.id.img1);
		codeImages[2] = (ImageView) code0Layout.findViewById(R.id.img2);
		codeImages[3] = (ImageView) code0Layout.findViewById(R.id.img3);
		codeImages[4] = (ImageView) code0Layout.findViewById(R.id.img4);
		codeImages[5] = (ImageView) code0Layout.findViewById(R.id.img5);

		codeTexts[0] = (TextView) code0Layout.findViewById(R.id.tv0);
		codeTexts[1] = (TextView) code0Layout.findViewById(R.id.tv1);
		codeTexts[2] = (TextView) code0Layout.findViewById(R.id.tv2);
		codeTexts[3] = (TextView) code0Layout.findViewById(R.id.tv3);
		codeTexts[4] = (TextView) code0Layout.findViewById(R.id.tv4);
		codeTexts[5] = (TextView) code0Layout.findViewById(R.id.tv5);

		View code1Layout = conentView.findViewById(R.id.code1);

		codeImages[6] = (ImageView) code1Layout.findViewById(R.id.img0);
		codeImages[7] = (ImageView) code1Layout.findViewById(R.id.img1);
		codeImages[8] = (ImageView) code1Layout.findViewById(R.id.img2);
		codeImages[9] = (ImageView) code1Layout.findViewById(R.id.img3);
		codeImages[10] = (ImageView) code1Layout.findViewById(R.id.img4);
		codeImages[11] = (ImageView) code1Layout.findViewById(R.id.img5);

		codeTexts[6] = (TextView) code1Layout.findViewById(R.id.tv0);
		codeTexts[7] = (TextView) code1Layout.findViewById(R.id.tv1);
		codeTexts[8] = (TextView) code1Layout.findViewById(R.id.tv2);
		codeTexts[9] = (TextView) code1Layout.findViewById(R.id.tv3);
		codeTexts[10] = (TextView) code1Layout.findViewById(R.id.tv4);
		codeTexts[11] = (TextView) code1Layout.findViewById(R.id.tv5);

		// Each of the twelve text cells gets its own listener, which carries the fragment and the
		// cell's index into codeImages and codeTexts.
		for (int index = 0; index < codeTexts.length; index++) {
			codeTexts[index].setOnClickListener(new RegistMailCodeToggleListener(this, index));
		}

		// Shows the loading overlay until onCaptchaLoaded or onCaptchaFailed hides it.
		requestRandomCode();
		return conentView;
	}

	/**
	 * 给普通编辑框绑定清除按钮
	 * 
	 * @param edit
	 * @param clearBtn
	 * @param isNumberString
	 */
	private void bindClearableEdit(EditText edit, View clearBtn, boolean isNumberString) {
		edit.setBackgroundResource(R.drawable.login_edit_bg);
		edit.setTextColor(0xff969696);
		edit.setTextColor(0xff323232);
		// Each field gets a watcher tied to its own clear button, and that button gets a clear
		// listener tied back to the field.
		edit.addTextChangedListener(new RegistMailTextWatcher(this, clearBtn));
		clearBtn.setOnClickListener(new RegistMailClearListener(this, edit, isNumberString));
	}

	@Override
	public final void initData() {
	}

	/**
	 * 点击相关操作
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:

			String username = userEdit.getText().toString().trim();
			String passwordedit = passwordEdit.getText().toString().trim();

			// The code is trimmed and lowercased with Locale.US, so the result does not depend on
			// the device's locale.
			final String randomText = randomEdit.getText().toString().trim().toLowerCase(Locale.US);

			// The checks run in a fixed order, and only the first one that fails shows a toast:
			// empty name, email pattern, empty password, fewer than 6 characters after trimming,
			// then empty code.
			boolean isAllReady = true;

			// 这里做检验工作
			if (TextUtils.isEmpty(username)) {
				Toast.makeText(getActivity().getApplicationContext(), R.string.input_name, Toast.LENGTH_SHORT)
								.show();
				isAllReady = false;
			} else if (!Pattern.compile(
					"^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$")
					.matcher(username).matches()) {
				Toast.makeText(getActivity().getApplicationContext(), "用户名格式错误", Toast.LENGTH_SHORT).show();
				isAllReady = false;
			} else if (TextUtils.isEmpty(passwordedit)) {
				Toast.makeText(getActivity().getApplicationContext(), R.string.input_pwd, Toast.LENGTH_SHORT)
								.show();
				isAllReady = false;
			} else if (passwordedit.length() < 6) {
				Toast.makeText(getActivity().getApplicationContext(), "密码过短", Toast.LENGTH_SHORT).show();
				isAllReady = false;
			} else if (randomText.equals("")) {
				Toast.makeText(getActivity().getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
				isAllReady = false;
			}

			// isLoading stops a second submit while the overlay is shown. The captcha fetch and
			// the registration share the same overlay on rootLayout.
			if (isAllReady && !isLoading(rootLayout)) {
				showLoading(rootLayout, ViewGroup.LayoutParams.MATCH_PARENT);
				// The presenter is shared with requestRandomCode. Whichever runs first creates it,
				// and each sets only the listener it needs before its call.
				if (registerHelper == null) {
					registerHelper = new LoginPresenter((BaseActivity) getActivity());
				}
				registerHelper.setRegisterListener(this);
				registerHelper.register(username, passwordedit, randomText, ServerConfig.apiUrl);
			}
			break;
		// randomEdit is the only common_edit view that registers this fragment as its click
		// listener.
		case R.id.common_edit:
			ActivityHelper.hideSoftInput(getActivity());
			break;
		case R.id.refresh:
			// Passing true also blanks the selected characters' text until onCaptchaLoaded refills it.
			clearSelection(true);
			requestRandomCode();
			break;
		}
	}

	/**
	 * 清除所有已选中的验证码字符
	 * 
	 * @param hasAnimation
	 *            是否同时清空字符文字
	 */
	private void clearSelection(boolean hasAnimation) {
		// selectedOrder is walked before it is cleared because it holds the indexes to reset;
		// selectedIndexes is not read here, so it can be cleared first.
		selectedIndexes.clear();
		for (int i = 0; i < selectedOrder.size(); i++) {
			codeImages[selectedOrder.get(i)].setImageResource(R.drawable.code_bg);
			codeTexts[selectedOrder.get(i)].setTextColor(0xff969696);
			if (hasAnimation) {
				codeTexts[selectedOrder.get(i)].setText("");
			}
		}
		selectedOrder.clear();
	}

	/**
	 * 向服务器请求随机码
	 */
	private void requestRandomCode() {
		showLoading(rootLayout, ViewGroup.LayoutParams.MATCH_PARENT);
		if (registerHelper == null) {
			registerHelper = new LoginPresenter((BaseActivity) getActivity());
		}
		// Sets the captcha listener on each request, since the presenter may have been created
		// earlier by a registration.
		registerHelper.setCaptchaListener(this);
		registerHelper.fetchCaptcha(ServerConfig.apiUrl);
	}

	@Override
	public final void releaseResources() {
	}

	/**
	 * 随机码回调
	 */
	@Override
	public final void onCaptchaLoaded(HashMap<String, Object> result) {
		hideLoading(rootLayout);
		// The result must hold a String[] under "codes" with at most 12 entries and a Bitmap under
		// "bitmap". With fewer codes, the remaining cells keep their previous text.
		String[] codeStrings = (String[]) result.get("codes");
		randomImage.setImageBitmap((Bitmap) result.get("bitmap"));

		for (int i = 0; i < codeStrings.length; i++) {
			codeTexts[i].setText(codeStrings[i]);
		}
	}

	/**
	 * 获取随机码失败
	 */
	@Override
	public final void onCaptchaFailed() {
		hideLoading(rootLayout);
		Toast.makeText(getActivity().getApplicationContext(), R.string.get_random_fail, Toast.LENGTH_SHORT)
						.show();
	}

	/**
	 * 服务器注册出现问题
	 * 
	 * @param errorMsg
	 *            错误信息
	 */
	@Override
	public final void onRegisterFailed(String errorMsg) {
		hideLoading(rootLayout);
		// A null or empty message falls back to a generic failure text. The activity is then
		// finished, so any failure closes the screen.
		if (TextUtils.isEmpty(errorMsg)) {
			errorMsg = "注册失败";
		}
		Toast.makeText(getActivity().getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
		getActivity().finish();
	}

	/**
	 * 注册成功，把用户名和密码返回给上一个页面
	 */
	@Override
	public final void onRegistered() {
		Toast.makeText(getActivity().getApplicationContext(), "注册成功", Toast.LENGTH_SHORT).show();
		hideLoading(rootLayout);
		Intent data = new Intent();
		// The name and password are read again from the fields and returned trimmed as "usr" and
		// "pwd" extras with RESULT_OK.
		data.putExtra("usr", userEdit.getText().toString().trim());
		data.putExtra("pwd", passwordEdit.getText().toString().trim());
		getActivity().setResult(Activity.RESULT_OK, data);
		getActivity().finish();
	}
}
