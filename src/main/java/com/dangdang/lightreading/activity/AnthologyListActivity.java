/*
 * Themed anthology list screen: start opens it with no extras, and initView applies the theme and
 * then inflates anthology_list_activity.
 */
package com.dangdang.lightreading.activity;

import android.content.Context;
import android.content.Intent;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.common.ThemeUtil;

public class AnthologyListActivity extends LightReadingBaseActivity {
    @Override
    protected final void initView() {
        // The theme is applied before setContentView so it is already in place when the layout is
        // inflated.
        ThemeUtil.applyTheme(this);
        setContentView(R.layout.anthology_list_activity);
    }

    /**
     * 开启该Activity
     *
     * @param fromClass 从哪儿开启
     */
    public static void start(Context fromClass) {
        Intent intent = new Intent(fromClass, AnthologyListActivity.class);
        fromClass.startActivity(intent);
    }
}
