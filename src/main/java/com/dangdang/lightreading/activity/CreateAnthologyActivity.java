/*
 * Activity that shows the create-anthology layout; the static start helper launches it without
 * extras.
 */
package com.dangdang.lightreading.activity;

import android.content.Context;
import android.content.Intent;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.common.ThemeUtil;

/**
 * 新建文集Activity
 */
public class CreateAnthologyActivity extends LightReadingBaseActivity {

    @Override
    protected final void initView() {
        // Runs before setContentView, so whatever it applies is already in place when the layout
        // inflates.
        ThemeUtil.applyTheme(this);
        setContentView(R.layout.create_anthology_activity);
    }

    public static void start(Context fromClass) {
        Intent intent = new Intent(fromClass, CreateAnthologyActivity.class);
        fromClass.startActivity(intent);
    }
}
