/*
 * Handles a tap on one anthology row: it logs an analytics event carrying the anthology's name,
 * then opens the detail screen for that anthology, using the owning adapter's context for both.
 */
package com.dangdang.lightreading.adapter;

import android.view.View;

import com.dangdang.lightreading.activity.AnthologyDetailActivity;
import com.dangdang.lightreading.analytics.AnalyticsGate;
import com.dangdang.lightreading.domain.Anthology;

import java.util.HashMap;
import java.util.Map;

final class AnthologyClickListener implements View.OnClickListener {
    final AnthologyListAdapter outer;

    /**
     * Captured when the row is bound; the adapter makes a new listener on every getView, so a
     * recycled row opens the anthology it currently shows.
     */
    final Anthology anthology;

    AnthologyClickListener(AnthologyListAdapter anthologyListAdapter, Anthology anthology) {
        outer = anthologyListAdapter;
        this.anthology = anthology;
    }

    @Override
    public final void onClick(View view) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("name", anthology.getName());
        AnalyticsGate.onEventWithParams(outer.getContext(), "dd_my_anthology_anthology_clicked", map);
        AnthologyDetailActivity.start(outer.getContext(), anthology);
    }
}
