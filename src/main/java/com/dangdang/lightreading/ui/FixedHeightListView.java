/*
 * List view whose measured height never exceeds 300 pixels.
 */
package com.dangdang.lightreading.ui;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

public final class FixedHeightListView extends ListView {
    private int maxHeight = 300;

    public FixedHeightListView(Context context) {
        super(context);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced outright, so a short list wraps its rows and a
        // longer one stays capped at 300 pixels.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(this.maxHeight, View.MeasureSpec.AT_MOST));
    }
}
