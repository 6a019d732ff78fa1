/*
 * Handles a tap on an article row's tag area: it records a dd_tag_clicked analytics event carrying
 * the first tag's name, then opens TagActivity for that same tag. It reads the tag list at click
 * time and expects it to be non-empty, which ArticleItemView checks before attaching it.
 */
package com.dangdang.lightreading.ui;

import android.view.View;

import com.dangdang.lightreading.activity.TagActivity;
import com.dangdang.lightreading.analytics.AnalyticsGate;
import com.dangdang.lightreading.domain.Article;
import com.dangdang.lightreading.domain.Tag;

import java.util.HashMap;
import java.util.Map;

final class TagClickListener implements View.OnClickListener {
    final ArticleItemView itemView;
    final Article article;

    TagClickListener(ArticleItemView itemView, Article article) {
        this.itemView = itemView;
        this.article = article;
    }

    @Override
    public final void onClick(View view) {
        Tag tag = article.getTags().get(0);
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", tag.getName());
        AnalyticsGate.onEventWithParams(itemView.getContext(), "dd_tag_clicked", params);

        TagActivity.start(itemView.getContext(), article.getTags().get(0));
    }
}
