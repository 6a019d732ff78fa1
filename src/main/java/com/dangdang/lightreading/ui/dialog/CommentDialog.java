/*
 * Presents a comment input box with a send button, pinned to the bottom of the screen at full
 * screen width. onCreate wires the send button to CommentSendClickListener, which reads inputView
 * and submitListener from this dialog. show adjusts the window after the base dialog has been
 * shown.
 */
package com.dangdang.lightreading.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.dangdang.lightreading.R;
import com.dangdang.zframework.utils.DeviceInfo;

/**
 * 评论内容输入对话框
 * 
 */
public final class CommentDialog extends Dialog {
	
	/**
	 * 评论提交监听器
	 *
	 */
	public interface CommentSubmitListener {
		/**
		 * 提交事件处理函数
		 * @param text 输入文本
		 */
		void onSubmit(String text);
	}
	
	/**
	 * 输入框view
	 */
	EditText inputView;
	
	/**
	 * 提交按钮
	 */
	private Button sendButton;
	
	/**
	 * 提交监听器
	 */
	CommentSubmitListener submitListener;

	/**
	 * 构造评论内容输入对话框
	 * @param context 宿主上下文
	 */
	public CommentDialog(Context context) {
		super(context, R.style.base_dialog);
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View root = View.inflate(getContext(), R.layout.comment_dialog, null);
		inputView = (EditText) root.findViewById(R.id.et_comment);
		sendButton = (Button) root.findViewById(R.id.send);
		// Caps input at 600 characters, whether typed or pasted.
		inputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(600)});
		sendButton.setOnClickListener(new CommentSendClickListener(this));
		setContentView(root, new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	
	@Override
	public final void show() {
		super.show();
		
		// 对齐到屏幕底部宽度填满显示
		WindowManager.LayoutParams windowAttr = getWindow().getAttributes();
		// The width comes from DeviceInfo's screen width, and a dimAmount of 0 leaves the content
		// behind undimmed. The changed attributes apply only once setAttributes is called.
		windowAttr.width = DeviceInfo.getInstance(getContext()).getScreenWidth();
		windowAttr.dimAmount = 0.0f;
		getWindow().setAttributes(windowAttr);
		
		// 自动打开键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		getWindow().setGravity(Gravity.BOTTOM);
	}
	
	/**
	 * 设置监听器
	 * @param submitListener 提交监听器
	 * @return 对话框自身
	 */
	public final CommentDialog setSubmitListener(CommentSubmitListener submitListener) {
		// The listener may be null, in which case CommentSendClickListener drops a valid comment
		// without submitting it.
		this.submitListener = submitListener;
		return this;
	}
}
