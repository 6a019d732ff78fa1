/*
 * Click handler for the sheet's delete option. It reads the sheet and the picked article from its
 * fragment's fields and passes the article id to deleteArticle.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

/**
 * Delete option: closes the action sheet, then deletes the article picked by long press.
 */
final class AnthologyDetailDeleteClickListener implements View.OnClickListener {
	final AnthologyDetailFragment fragment;
	
	AnthologyDetailDeleteClickListener(AnthologyDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		// Skips dismiss when the sheet is already closed.
		if (fragment.actionSheet.isShowing())
			fragment.actionSheet.dismiss();
		fragment.anchor.getId();
		// currentArticle is set by the long-click listener before the sheet opens.
		fragment.deleteArticle(fragment.currentArticle.getId());
	}

}
