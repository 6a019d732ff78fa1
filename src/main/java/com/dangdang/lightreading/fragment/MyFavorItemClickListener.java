/*
 * Handles taps on favorite rows. In edit mode a tap toggles the row's checked flag and swaps its
 * marker image. Otherwise it logs the article title and opens the detail screen, with every
 * favorite as a chapter list, starting at the tapped position.
 */
package com.dangdang.lightreading.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.activity.DetailActivity;
import com.dangdang.lightreading.analytics.AnalyticsGate;
import com.dangdang.lightreading.domain.ChapterInfo;
import com.dangdang.lightreading.domain.MyFavor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class MyFavorItemClickListener implements AdapterView.OnItemClickListener{
	MyFavorItemClickListener(MyFavorFragment myFavorFragment) {
		fragment = myFavorFragment;
	}

	final MyFavorFragment fragment;

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is used directly as an index into favors, so the rows must map one to one
		// onto that list.
		MyFavor favor = fragment.favors.get(position);
		if (favor != null){
			if (fragment.isEditMode()) {//选择文章
				ImageView img = (ImageView) view.findViewById(R.id.edit_view);
				if (favor.ismIsChecked()){//如果被选中
					// Drawable index 2 goes with the unchecked state and index 3 with the checked
					// state, matching the flag set just after.
					img.setImageDrawable(fragment.styledAttrs.getDrawable(2));
					favor.setmIsChecked(false);
				}else {
					img.setImageDrawable(fragment.styledAttrs.getDrawable(3));
					favor.setmIsChecked(true);
				}
			}else {//打开文章
				Map<String, String> map = new HashMap<String, String>();
				map.put("name", favor.getmCardTitle());
				AnalyticsGate.onEventWithParams(fragment.getActivity(), "dd_article_clicked", map);
				// The chapter list keeps the order of favors, so the position passed along still
				// points to the tapped article.
				List<ChapterInfo> chapters = new ArrayList<ChapterInfo>();
				for (MyFavor item : fragment.favors) {
					chapters.add(new ChapterInfo(item.getmCardId(), item.getmCardTitle()));
				}
				DetailActivity.start(fragment.getActivity(), chapters, position);
			}
		}
	}
}
