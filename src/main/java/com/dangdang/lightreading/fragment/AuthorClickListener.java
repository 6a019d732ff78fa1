/*
 * Records an author click through the detail fragment, then opens the author page for the author
 * captured at construction.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;

import com.dangdang.lightreading.activity.AuthorActivity;
import com.dangdang.lightreading.domain.Author;

final class AuthorClickListener implements View.OnClickListener{
	AuthorClickListener(DetailContentFragment detailContentFragment, Author author) {
		fragment = detailContentFragment;
		this.author = author;
	}

	final DetailContentFragment fragment;
	final Author author;

	@Override
	public final void onClick(View view) {
		fragment.trackAuthorClick(author);
		// Uses the fragment's activity field as the context for starting the author screen.
		AuthorActivity.start(fragment.activity, author);
	}
}
