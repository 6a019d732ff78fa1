/*
 * Data source for the paging list: the scroll listener calls addData with the last shown item
 * whenever another page is wanted.
 */
package com.dangdang.lightreading.ui.paging;

import java.util.List;

/**
 * 提供分页数据加载事件处理
 */
public interface PagingSource<T> {

	void addData(T t);

	void removeData(T t);

	List<T> getData();

	void clearData();
}
