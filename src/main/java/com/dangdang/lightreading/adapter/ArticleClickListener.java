/*
 * Handles a tap on an article row: it logs an analytics event with the tapped article's title,
 * then turns every loaded article into a ChapterInfo (id and title) in adapter order.
 * DetailActivity receives that list together with the tapped position, and the position indexes
 * the same article in the list.
 */
package com.dangdang.lightreading.adapter;

import android.view.View;

import com.dangdang.lightreading.activity.DetailActivity;
import com.dangdang.lightreading.analytics.AnalyticsGate;
import com.dangdang.lightreading.domain.Article;
import com.dangdang.lightreading.domain.ChapterInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ArticleClickListener implements View.OnClickListener {
    final ArticleAdapter outer;

    final int position;

    ArticleClickListener(ArticleAdapter articleAdapter, int position) {
        this.outer = articleAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Map<String, String> map = new HashMap<String, String>();
        // The title is read at tap time from whatever item now sits at the stored position.
        map.put("name", outer.getItem(position).getTitle());
        AnalyticsGate.onEventWithParams(outer.getContext(), "dd_article_clicked", map);

        List<ChapterInfo> chapters = new ArrayList<ChapterInfo>();
        // The list is built in adapter order, so the position stays a valid index into it.
        // Example: tapping the third of ten loaded rows passes index 2 with all ten chapters.
        for (Article article : outer.getItems()) {
            ChapterInfo chapterInfo = new ChapterInfo(article.getId(), article.getTitle());
            chapters.add(chapterInfo);
        }
        DetailActivity.start(outer.getContext(), chapters, position);
    }
}
