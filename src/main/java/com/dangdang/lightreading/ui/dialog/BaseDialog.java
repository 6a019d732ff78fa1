/*
 * Provides a themed dialog frame with an optional title, either a plain message or a
 * subclass-supplied content view, and up to two buttons. Callers configure it through the chained
 * setters before it is first shown, because onCreate inflates the layout and bindViews reads those
 * fields once to decide what is visible. Subclasses hook in through createContentView,
 * validateInput and collectResult, which bindViews and the button listeners call. A
 * DialogActionListener receives the outcome; the dialog does not dismiss itself on a button press.
 */
package com.dangdang.lightreading.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dangdang.lightreading.R;

/**
 * 基本对话框，使用户能够方便的自定义主要内容
 * 
 */
public class BaseDialog extends Dialog {

	/**
	 * 按钮种类
	 */
	public static enum ButtonType {
		POSITIVE, NEGATIVE
	}

	/**
	 * 标题区域
	 */
	private View titleContainer;

	/**
	 * 标题view
	 */
	private TextView titleView;

	/**
	 * 内容区域
	 */
	private LinearLayout contentContainer;

	/**
	 * 纯文本对话框消息
	 */
	private TextView messageView;

	/**
	 * 按钮container
	 */
	private View buttonContainer;
	
	/**
	 * 消极按钮
	 */
	private TextView negativeButton;
	
	/**
	 * 积极按钮
	 */
	private TextView positiveButton;
	
	/**
	 * 对话框事件监听器
	 */
	DialogActionListener dialogListener;
	
	/**
	 * 标题
	 */
	private String title;
	
	/**
	 * 正文
	 */
	private String message;
	
	/**
	 * 消极按钮文本
	 */
	private String negativeText;
	
	/**
	 * 积极按钮文本
	 */
	private String positiveText;
	
	/**
	 * 对话框事件监听器
	 * 
	 */
	public interface DialogActionListener {
		/**
		 * 积极事件处理函数
		 * @param source 源对话框
		 * @param result 输出结果包袱
		 */
		void onPositive(Dialog source, Bundle result);
		
		/**
		 * 消极事件处理函数
		 * @param source 源对话框
		 */
		void onNegative(Dialog source);
	}

	/**
	 * 构造容器对话框对象
	 * 
	 * @param context 宿主上下文
	 */
	public BaseDialog(Context context) {
		// Applies the base_dialog style to the dialog window.
		super(context, R.style.base_dialog);
	}

	/**
	 * 创建对话框
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// bindViews fills the inflated tree before setContentView attaches it, so the whole
		// layout, including any content view, is complete when shown.
		View root = View.inflate(getContext(), R.layout.base_dialog, null);
		// 执行对话框内容填充
		bindViews(root);
		setContentView(root, new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * 设置对话框标题
	 * @param title 标题文本。不显示标题置为null
	 * @return 对话框本身
	 */
	public final BaseDialog setTitleText(String title) {
		// Takes effect only if called before the dialog is first shown, since bindViews reads the
		// field once in onCreate.
		this.title = title;
		return this;
	}
	
	/**
	 * 设置纯文本对话框消息
	 * @param message 消息文本。不显示消息为null
	 * @return 对话框本身
	 */
	public final BaseDialog setMessageText(String message) {
		this.message = message;
		return this;
	}
	
	/**
	 * 设置消极按钮文本
	 * @param negativeText 消极按钮文本。不显示消极按钮置为null
	 * @return 对话框本身
	 */
	public final BaseDialog setNegativeText(String negativeText) {
		this.negativeText = negativeText;
		return this;
	}
	
	/**
	 * 设置积极按钮文本
	 * @param positiveText 积极按钮文本。不显示积极按钮置为null
	 * @return 对话框本身
	 */
	public final BaseDialog setPositiveText(String positiveText) {
		this.positiveText = positiveText;
		return this;
	}
	
	/**
	 * 设置对话框事件监听器
	 * @param dialogListener 对话框事件监听器。置为null表示对用户点击对话框按钮没有反应
	 * @return 对话框本身
	 */
	public final BaseDialog setDialogListener(DialogActionListener dialogListener) {
		// Unlike the text setters, this is read at click time, so it can be changed after the
		// dialog is shown.
		this.dialogListener = dialogListener;
		return this;
	}
	
	/**
	 * 子类可以override本方法，完成对话框内容区域的绑定以及相关事件绑定
	 * 
	 * @param rootContainer 内容区view的根
	 */
	protected void bindViews(View rootContainer) {
		// These lookups must run before setButtonEnabled, which uses the button fields directly.
		titleContainer = rootContainer.findViewById(R.id.dialog_title_container);
		titleView = (TextView) rootContainer.findViewById(R.id.dialog_title);
		contentContainer = (LinearLayout) rootContainer.findViewById(R.id.dialog_content_container);
		messageView = (TextView) rootContainer.findViewById(R.id.dialog_message);
		buttonContainer = rootContainer.findViewById(R.id.dialog_button_container);
		negativeButton = (TextView) rootContainer.findViewById(R.id.dialog_negative_button);
		positiveButton = (TextView) rootContainer.findViewById(R.id.dialog_positive_button);
		
		// 显示标题
		if (title != null) {
			titleContainer.setVisibility(View.VISIBLE);
			titleView.setText(title);
		} else {
			titleContainer.setVisibility(View.GONE);
		}
		
		// 显示简单消息或内容view
		if (message != null) {
			// A message takes precedence: when it is non-null, createContentView is not called and
			// no content view is added.
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(message);
		} else {
			messageView.setVisibility(View.GONE);
			// A null return, as in this base class, leaves the content area empty.
			View contentView = createContentView();
			if (contentView != null) {
				contentView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				contentContainer.addView(contentView);
			}
		}
		
		// 显示按钮
		if(negativeText != null || positiveText != null) {
			buttonContainer.setVisibility(View.VISIBLE);
			
			// 消极按钮
			if(negativeText != null) {
				// A non-null text shows the button and wires it to NegativeClickListener.
				negativeButton.setVisibility(View.VISIBLE);
				negativeButton.setText(negativeText);
				negativeButton.setOnClickListener(new NegativeClickListener(this));
			} else {
				// 只有积极按钮的时候使用单按钮背景
				int[] attrs = {R.attr.dialog_button_bg};
				// Reads the theme's dialog_button_bg attribute. getResourceId falls back to 0 if
				// the attribute is missing, and recycle releases the TypedArray.
				TypedArray a = getContext().obtainStyledAttributes(attrs);  
				positiveButton.setBackgroundResource(a.getResourceId(0, 0));  
				a.recycle();  
			}
			
			// 积极按钮
			if(positiveText != null) {
				positiveButton.setVisibility(View.VISIBLE);
				positiveButton.setText(positiveText);
				positiveButton.setOnClickListener(new PositiveClickListener(this));
			} else {
				// 只有消极按钮的时候使用单按钮背景
				int[] attrs = {R.attr.dialog_button_bg};
				TypedArray a = getContext().obtainStyledAttributes(attrs);  
				negativeButton.setBackgroundResource(a.getResourceId(0, 0));  
				a.recycle();  
			}
		} else {
			buttonContainer.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 获取内容view，这个方法被bindViews调用
	 * @return 内容view
	 */
	protected View createContentView() {
		return null;
	}
	
	/**
	 * 设置按钮是否可用
	 * @param buttonType 按钮类型
	 * @param enabled 是否可用标志
	 */
	protected final void setButtonEnabled(ButtonType buttonType, boolean enabled) {
		// Must run after bindViews, since the button fields are set there; AnthologyPickerDialog
		// calls it from its bindViews override after super.bindViews.
		switch(buttonType) {
		case POSITIVE:
			positiveButton.setEnabled(enabled);
			break;
		case NEGATIVE:
			negativeButton.setEnabled(enabled);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取用户输入结果，这个方法被PositiveClickListener调用
	 * @return 收集用户友好的输入值并转化为结果对象
	 */
	protected Bundle collectResult() {
		// The default returns null, so onPositive receives a null Bundle unless a subclass
		// overrides this.
		return null;
	}
	
	/**
	 * 验证输入是否合法，这个方法被PositiveClickListener同步调用
	 * 返回false表示对话框不能被响应，继续保持显示
	 * @return 用户输入的合法性
	 */
	protected boolean validateInput() {
		// The default accepts every input, so a positive click always goes on to collectResult
		// when a listener is set.
		return true;
	}
}
