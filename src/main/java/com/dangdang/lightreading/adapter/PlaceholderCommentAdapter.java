/*
 * Fills a list with blank comment rows: each row is the comment layout with no data bound to it,
 * and the count is fixed at 100 whatever list is passed in.
 */
package com.dangdang.lightreading.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dangdang.lightreading.R;

import java.util.List;

public final class PlaceholderCommentAdapter extends ArrayAdapter {
    public PlaceholderCommentAdapter(Context context, List list) {
        // Resource 0 is passed because getView inflates its own layout.
        super(context, 0, list);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = View.inflate(getContext(), R.layout.comment_item, null);
        }
        return view;
    }

    @Override
    public final int getCount() {
        // Ignores the size of the list, so exactly 100 rows are always shown.
        return 100;
    }
}
