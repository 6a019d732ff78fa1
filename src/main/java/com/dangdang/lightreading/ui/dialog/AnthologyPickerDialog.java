/*
 * Shows the user's anthologies in a list with one extra leading row for creating a new one, and
 * returns the chosen anthology together with the id list passed in. BaseDialog's onCreate calls
 * bindViews, which calls createContentView to build the list; the adapter, default selection and
 * click listener are then attached. AnthologyItemClickListener updates selectedAnthology or starts
 * creation. CreateAnthologyResultListener and AnthologyCreateCallback read anthologyName,
 * selectedIds, fragment and selectionListener from this dialog. Confirming packs the selection
 * into a Bundle through collectResult.
 */
package com.dangdang.lightreading.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.domain.Anthology;
import com.dangdang.lightreading.fragment.LightReadingBaseFragment;
import com.dangdang.lightreading.request.RequestCallback;
import com.dangdang.lightreading.ui.FixedHeightListView;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * 文集选择对话框
 * 
 */
public final class AnthologyPickerDialog extends BaseDialog {
	
	/**
	 * 文集选中回调
	 * 
	 */
	public interface AnthologySelectionListener {
		/**
		 * 选中事件
		 */
		void onSelected();
	}
	
	/**
	 * 选择文集对话框输出结果
	 * 
	 */
	public static final class AnthologyPickerResult implements Serializable {
		/**
		 * 选中文集
		 */
		public Anthology anthology;
		
		/**
		 * 选中的id列表
		 */
		public List<Long> anthologyIds;
	}
	
	/**
	 * Caches the two child views of an anthology row, so getView does not search the row layout
	 * again when a recycled view is reused.
	 */
	private static final class AnthologyViewHolder {
		ToggleButton checkBox;
		TextView nameView;
	}
	
	/**
	 * 文集列表adapter
	 * 
	 */
	protected final class AnthologyListAdapter extends ArrayAdapter<Anthology> {

		/**
		 * 构造文集列表adapter
		 * @param context 上下文
		 * @param objects 数据列表
		 */
		public AnthologyListAdapter(Context context, List<Anthology> objects) {
			// The row layout passed here is never used, since getView inflates its own layouts for
			// both row types.
			super(context, android.R.layout.simple_list_item_1, objects);
		}

		/**
		 * 获取文集列表项数量
		 */
		@Override
		public final int getCount() {
			// One more than the anthology count, for the create-new row at position 0. An empty
			// list still shows that single row.
			return super.getCount() + 1;
		}
		
		
		/**
		 * 获取view类型数量
		 */
		@Override
		public final int getViewTypeCount() {
			// Two view types keep recycled views apart, so a convertView handed to a position
			// above 0 is an anthology row carrying an AnthologyViewHolder tag.
			return 2;
		}
		
		/**
		 * 获取指定位置列表项view类型
		 * @param position 位置
		 * @return view类型
		 */
		@Override
		public final int getItemViewType(int position) {
			// Type 0 is the create-new row; every other position is type 1.
			return position == 0 ? 0 : 1;
		}

		/**
		 * 获取指定位置列表项view
		 * @param position 位置
		 * @param convertView 缓存view
		 * @return 列表项view
		 */
		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused as is. Only a newly inflated view is created here, and
			// only anthology rows get tagged with a holder.
			if(convertView == null) { 
				if(position == 0) {
					// 加载创建文集列表项
					convertView = View.inflate(getContext(), R.layout.simple_create_new_anthology, null);
				} else {
					// 加载文集列表项
					convertView = View.inflate(getContext(), R.layout.simple_anthology, null);
					AnthologyViewHolder holder = new AnthologyViewHolder();
					holder.checkBox = (ToggleButton) convertView.findViewById(R.id.btn_selected);
					holder.nameView = (TextView) convertView.findViewById(R.id.anthology_name);
					convertView.setTag(holder);
				}
			}
			
			// 设置列表项内容
			if(position > 0) {
				// Subtracts one to skip the create-new row, so position 1 shows the first
				// anthology.
				Anthology anthology = getItem(position - 1);
				AnthologyViewHolder viewHolder = (AnthologyViewHolder) convertView.getTag();
				// Uses reference equality, so only the exact object held in selectedAnthology
				// shows as checked.
				viewHolder.checkBox.setChecked(selectedAnthology == anthology);
				viewHolder.nameView.setText(anthology.getName());
			}
			
			return convertView;
		}
	}
	
	/**
	 * 数据列表
	 */
	protected List<Anthology> anthologies = new LinkedList<Anthology>();
	
	/**
	 * 选中文集
	 */
	protected Anthology selectedAnthology;
	
	/**
	 * 列表view
	 */
	protected ListView listView;
	
	/**
	 * 数据adapter
	 */
	protected BaseAdapter adapter;
	
	/**
	 * 选中的id列表
	 */
	protected List<Long> selectedIds;
	
	/**
	 * 宿主fragment
	 */
	protected LightReadingBaseFragment fragment;
	
	/**
	 * 选择文集回调
	 */
	protected AnthologySelectionListener selectionListener;
	/**
	 * 文集名称
	 */
    protected String anthologyName;
    
    /**
     * 构造选择文集对话框
     * 
     * @param context 上下文
     * @param anthologies 数据列表
     * @param selectedIds 选中的id列表 
     * @param fragment 宿主fragment
     * @param selectionListener 选择文集回调
     */
	public AnthologyPickerDialog(Context context, List<Anthology> anthologies, List<Long> selectedIds,
			LightReadingBaseFragment fragment, AnthologySelectionListener selectionListener) {
		super(context);
		// A null argument leaves the default: an empty LinkedList for anthologies, and null for
		// selectedIds.
		if(anthologies != null) {
			this.anthologies = anthologies;
		}
		if(selectedIds != null) {
			this.selectedIds = selectedIds;
		}
		this.fragment = fragment;
		this.selectionListener = selectionListener;
	}
	
	@Override
	protected final void bindViews(View root) {
		// 标题和按钮使用空文本
		setTitleText("").setNegativeText("").setPositiveText("");
		// The title and button texts must be set before this call because BaseDialog reads them
		// here. The call also runs createContentView and looks up the buttons, so listView and the
		// positive button exist before the lines below use them.
		super.bindViews(root);
		
		// The confirm button stays disabled until an anthology is selected, either by default
		// below or later by a row tap.
		setButtonEnabled(ButtonType.POSITIVE, false);
		
		adapter = new AnthologyListAdapter(getContext(), anthologies);
		listView.setAdapter(adapter);
		
		// 默认选中第一个文集
		if(anthologies != null && anthologies.size() > 0) {
			selectedAnthology = anthologies.get(0);
			setButtonEnabled(ButtonType.POSITIVE, true);
		}
		listView.setOnItemClickListener(new AnthologyItemClickListener(this));
	}
	
	@Override
	protected final View createContentView() {
		// Builds the list only once and returns the same view if called again.
		if(listView == null) {
			listView = new FixedHeightListView(getContext());
			listView.setDivider(null);
			// A transparent selector removes the pressed highlight; the row checkbox shows the
			// selection instead.
			listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		}
		return listView;
	}
	
	@Override
	protected final Bundle collectResult() {
		// Stored under key_dialog_output, the same key InputDialog uses. anthologyIds is the list
		// given to the constructor and may be null.
		Bundle result = new Bundle();
		AnthologyPickerResult anthologyPickerResult = new AnthologyPickerResult();
		anthologyPickerResult.anthology = selectedAnthology;
		anthologyPickerResult.anthologyIds = selectedIds;
		result.putSerializable("key_dialog_output", anthologyPickerResult);
		return result;
	}
	
	/**
	 * 文集创建回调
	 */
	protected RequestCallback<Object> createCallback = new AnthologyCreateCallback(this);
}
