/*
 * Handles a long press on an anthology article row. It stores that article as the fragment's
 * currentArticle, which DeleteArticleCallback removes from the adapter on a successful delete, and
 * opens the action sheet.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;
import android.widget.AdapterView;

final class AnthologyItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final AnthologyDetailFragment fragment;
	
	AnthologyItemLongClickListener(AnthologyDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (position != 0) {
			fragment.currentArticle = fragment.adapter.getItem(position);
			if ( !fragment.actionSheet.isShowing())
				fragment.actionSheet.show();
			// Returning true consumes the press so no item click follows; the first row returns
			// false and keeps normal handling.
			return true;
		}
		return false;
	}

}
