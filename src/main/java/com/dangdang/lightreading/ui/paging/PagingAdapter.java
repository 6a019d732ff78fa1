/*
 * Base list adapter that holds its rows in a mutable list and lets the paging list append,
 * prepend, clear or remove them. Every mutator ends with notifyDataSetChanged so the ListView
 * redraws. Subclasses supply getView for each row.
 */
package com.dangdang.lightreading.ui.paging;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页Adapter 需要子类实现的是自定义的Item
 * 
 * @param <T>
 *            泛型
 */
public abstract class PagingAdapter<T> extends BaseAdapter {

	/**
	 * Shared with subclasses and returned as-is by getItems, so edits made through that list skip
	 * the change notification that the mutators below send.
	 */
	protected List<T> items = new ArrayList<T>();

	private Context context;

	public PagingAdapter(Context context) {
		this.context = context;
	}

	public final Context getContext() {
		return context;
	}

	public final List<T> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The row position doubles as the id, so ids shift when items are prepended or removed.
		return i;
	}

	/**
	 * 分页追加数据
	 * 
	 * @param items
	 *            要追加的数据
	 */
	public final void addItems(List<T> items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public final void addItemsFirst(List<T> items) {
		this.items.addAll(0, items);
		notifyDataSetChanged();
	}

	/**
	 * 清空
	 */
	public final void clearItems() {
		this.items.clear();
		notifyDataSetChanged();
	}

	/**
	 * 删除一个item
	 * 
	 * @param t
	 *            item
	 */
	public final void removeItem(T t) {
		// Removes only the first element equal by equals. If none matches, the list is unchanged,
		// yet a change is still notified.
		this.items.remove(t);
		notifyDataSetChanged();
	}
}
