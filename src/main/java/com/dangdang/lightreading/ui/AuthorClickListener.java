/*
 * Handles a tap on an article row's author area: it records a dd_author_clicked analytics event
 * carrying the first author's name, then opens AuthorActivity for that same author. It reads the
 * author list at click time and expects it to be non-empty, which ArticleItemView checks before
 * attaching it.
 */
package com.dangdang.lightreading.ui;

import android.view.View;

import com.dangdang.lightreading.activity.AuthorActivity;
import com.dangdang.lightreading.analytics.AnalyticsGate;
import com.dangdang.lightreading.domain.Article;
import com.dangdang.lightreading.domain.Author;

import java.util.HashMap;
import java.util.Map;

final class AuthorClickListener implements View.OnClickListener {
    final ArticleItemView itemView;
    final Article article;

    AuthorClickListener(ArticleItemView itemView, Article article) {
        this.itemView = itemView;
        this.article = article;
    }

    @Override
    public final void onClick(View view) {
        Author author = article.getAuthors().get(0);
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", author.getName());
        AnalyticsGate.onEventWithParams(itemView.getContext(), "dd_author_clicked", params);

        AuthorActivity.start(itemView.getContext(), article.getAuthors().get(0));
    }
}
