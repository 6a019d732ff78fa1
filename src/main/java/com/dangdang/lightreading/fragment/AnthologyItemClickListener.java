/*
 * Opens an article from an anthology's list. Tapping a row logs the article title, turns every
 * article in the adapter into a chapter entry, and starts DetailActivity at the tapped one.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dangdang.lightreading.activity.DetailActivity;
import com.dangdang.lightreading.analytics.AnalyticsGate;
import com.dangdang.lightreading.domain.Article;
import com.dangdang.lightreading.domain.ChapterInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class AnthologyItemClickListener implements AdapterView.OnItemClickListener {
	final AnthologyDetailFragment fragment;
	
	AnthologyItemClickListener(AnthologyDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		//第一项不对应文章
		if (position != 0) {
			// 记录补充日志，记录阅读文章信息
			Map<String, String> keyValue = new HashMap<String, String>();
			Article article = fragment.adapter.getItem(position);
			keyValue.put("name", article.getTitle());
			AnalyticsGate.onEventWithParams(fragment.getActivity(), "dd_article_clicked", keyValue);
			
			//把所有文章改造为章节形式
			List<ChapterInfo> list = new ArrayList<ChapterInfo>();
			ChapterInfo chapterInfo;
			// The whole adapter list is copied in order, keeping each article's id and title, so
			// chapter indexes follow adapter order.
			for(Article art : fragment.adapter.getItems()){
				chapterInfo = new ChapterInfo(art.getId(), art.getTitle());
				list.add(chapterInfo);
			}
			// Row 0 is not an article, so list rows sit one ahead of the chapter list: tapping row
			// 3 opens chapter index 2.
			int index = position-1;
			DetailActivity.start(fragment.getActivity(), list, index);
		}
	}

}
