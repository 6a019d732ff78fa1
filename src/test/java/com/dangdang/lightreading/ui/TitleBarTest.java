/*
 * Checks that a TitleBar built in an activity-themed context inflates its layout and shows the
 * given title. It also checks that setLeftView removes the default back view and puts the new view
 * one container below the bar, with the left margin dimension applied as its left padding.
 */
package com.dangdang.lightreading.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.dangdang.lightreading.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TitleBarTest {

    @Test
    public void inflatesTitleBarLayoutAndReplacesTheLeftView() {
        // an activity's theme, as the screens that build a TitleBar have
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        TitleBar bar = new TitleBar(context);
        bar.setTitle("设置");
        assertEquals("设置", ((TextView) bar.findViewById(R.id.title)).getText().toString());

        View left = new TextView(context);
        bar.setLeftView(left);
        assertEquals(null, bar.findViewById(R.id.default_left_back));
        // The new view sits inside an intermediate container, so it is its grandparent that is the
        // bar.
        assertSame(bar, left.getParent().getParent());
        assertEquals(context.getResources().getDimensionPixelSize(R.dimen.title_left_btn_margin), left.getPaddingLeft());
    }
}
