/*
 * Builds a single-line text prompt on top of BaseDialog, with an optional hint, rules text, length
 * limits, input type, initial text and character filter. Settings from the chained setters are
 * applied in bindViews, which runs once when the dialog is created; a value of -1 marks an int
 * option as unset. validateInput enforces the minimum length before PositiveClickListener calls
 * collectResult, which returns the text under key_dialog_output. RegexFilterWatcher and
 * ShowKeyboardRunnable read inputView and filterRegex from this dialog.
 */
package com.dangdang.lightreading.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.common.ToastUtil;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 提示输入对话框，如创建文集等
 * 
 */

public final class InputDialog extends BaseDialog {
	
	/**
	 * 输入对话框输出结果
	 * 
	 */
	public static final class InputDialogResult implements Serializable {
		/**
		 * 输入用户输入文本
		 */
		public String text;
	}

	/**
	 * 输入框View
	 */
	EditText inputView;
	
	/**
	 * 输入规则View
	 */
	private TextView rulesView;
	
	/**
	 * 输入框提示
	 */
	private int hintResId = -1;
	
	/**
	 * 输入规则提示
	 */
	private int rulesResId = -1;
	
	/**
	 * 用户输入框最大字符长度，默认不设置
	 */
	private int maxLength = -1;
	
	/**
	 * 最小输入长度
	 */
	private int minLength = 0;
	
	/**
	 * 输入框类型
	 */
	private int inputType = -1;
	
	/**
	 * 正则过滤输入
	 */
	String filterRegex;
	
	/**
	 * 弹出后输入框初始文字，默认为空
	 */
	private String initialText;
	
	/**
	 * 弹出后光标是否置于文字末尾，默认是
	 */
	private boolean selectAllOnShow = true;
	
	/**
	 * 构造输入字符串提示对话框
	 * @param context 上下文
	 */
	public InputDialog(Context context) {
		super(context);
	}
	
	/**
	 * 绑定按钮、输入区事件
	 * @param rootContainer 根布局
	 */
	@Override
	protected final void bindViews(View rootContainer) {
		// The superclass call adds the inflated content view into the content area, so et_input
		// and tv_rules can only be found after it.
		super.bindViews(rootContainer);
		inputView = (EditText) rootContainer.findViewById(R.id.et_input);
		rulesView = (TextView) rootContainer.findViewById(R.id.tv_rules);
		if (hintResId != -1) {
			inputView.setHint(hintResId);
		}
		if (rulesResId != -1) {
			rulesView.setText(rulesResId);
		}
		if (maxLength != -1) {
			inputView
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							maxLength) });
		}
		if (inputType != -1) {
			inputView.setRawInputType(inputType);
		}
		if (initialText != null) {
			// 处理初始文字超长
			if (maxLength != -1) {
				// Example: with maxLength 16, a 20-character initial text is cut to its first 16
				// characters, while a 5-character text keeps all 5. The field itself is
				// overwritten.
				int len = maxLength > initialText.length() ? initialText
						.length() : maxLength;
				initialText = initialText.substring(0, len);
			}
			
			inputView.setText(initialText);
			
			// 光标移到文字末尾
			if (selectAllOnShow) {
				inputView.setSelection(initialText.length());
			}
		}
		// Requests the keyboard through ShowKeyboardRunnable after a 300 ms delay.
		inputView.postDelayed(new ShowKeyboardRunnable(this), 300);
		// The watcher is added after the initial text is set, so that text is not passed through
		// the filter.
		if (filterRegex != null) {
			inputView.addTextChangedListener(new RegexFilterWatcher(this));
		}
	}

	/**
	 * 创建内容view，这个方法被bindViews调用
	 * @return 内容view
	 */
	@Override
	protected final View createContentView() {
		return View.inflate(getContext(), R.layout.get_string_dialog_content, null);
	}
	
	/**
	 * 收集用户文本输入结果，这个方法被PositiveClickListener调用
	 * @return 用户输入文本
	 */
	@Override
	protected final Bundle collectResult() {
		Bundle result = new Bundle();
		InputDialogResult inputDialogResult = new InputDialogResult();
		inputDialogResult.text = inputView.getEditableText().toString();
		// CreateAnthologyResultListener reads this key back and casts the value to
		// InputDialogResult.
		result.putSerializable("key_dialog_output", inputDialogResult);
		return result;
	}
	
	/**
	 * 从输入文本过滤特定字符
	 * @param regex 过滤正则表达式
	 * @param source 源文本
	 * @return 过滤后文本
	 * @throws PatternSyntaxException 正则表达式语法错误
	 */
	protected static String applyRegexFilter(String regex, String source) throws PatternSyntaxException {
		// Compiles the pattern on every call, deletes every match, then trims surrounding
		// whitespace; for example, the regex \s turns " a b " into "ab". A syntax error in regex
		// is thrown here as PatternSyntaxException.
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(source);
		String out = matcher.replaceAll("");
		out = out.trim();
		return out;
	}

	/**
	 * 设置输入框提示
	 * @param hintResId 输入框提示字符串id
	 * @return 对话框对象本身
	 */
	public final InputDialog setHintRes(int hintResId) {
		this.hintResId = hintResId;
		return this;
	}

	/**
	 * 设置输入规则提示
	 * @param rulesResId 规则提示字符串id
	 * @return 对话框对象本身
	 */
	public final InputDialog setRulesRes(int rulesResId) {
		this.rulesResId = rulesResId;
		return this;
	}
	
	/**
	 * 设置弹出后输入框初始文字
	 * @param initialText
	 * @return 对话框对象本身
	 */
	public final InputDialog setInitialText(String initialText) {
		this.initialText = initialText;
		return this;
	}
	
	/**
	 * 设置输入框最大字符长度
	 * @param maxLength 最大长度
	 * @return 对话框对象本身
	 */
	public final InputDialog setMaxLength(int maxLength) {
		this.maxLength = maxLength;
		return this;
	}

	/**
	 * 设置输入框输入不能为空
	 * @return 对话框对象本身
	 */
	public final InputDialog setRequired() {
		// Makes validateInput reject empty text. Spaces still count toward the length, because
		// validateInput does not trim.
		this.minLength = 1;
		return this;
	}
	
	/**
	 * 设置过滤输入字符的正则表达式
	 * @param filterRegex
	 * @return 对话框对象本身
	 */
	public final InputDialog setFilterRegex(String filterRegex) {
		this.filterRegex = filterRegex;
		return this;
	}
	
	/**
	 * 设置弹出后光标置于文字末尾
	 * @return 对话框对象本身
	 */
	public final InputDialog setSelectAllOnShow() {
		selectAllOnShow = true;
		return this;
	}

	/**
	 * 校验用户输入数据
	 * @return 输入信息是否有效
	 */
	@Override
	protected final boolean validateInput() {
		String input = inputView.getText().toString();
		boolean result = true;
		// Example: with setRequired, an empty field gives 0 < 1, so a toast is shown and false
		// keeps the dialog open. With the default minLength of 0, every input passes.
		if (input.length() < this.minLength) {
			ToastUtil.showAtBottom(getContext(),
					String.format("名字最少是%d个字符哦!", this.minLength));
			result = false;
		}
		
		return result;
	}
}
