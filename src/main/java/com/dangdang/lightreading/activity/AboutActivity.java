/*
 * Shows the about screen: initView applies the app theme before inflating activity_about, and
 * start opens the screen from any context without passing extras.
 */
package com.dangdang.lightreading.activity;

import android.content.Context;
import android.content.Intent;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.common.ThemeUtil;

public class AboutActivity extends LightReadingBaseActivity {
    @Override
    protected final void initView() {
        // The theme step comes before setContentView, so the layout is inflated only after the
        // theme call has run.
        ThemeUtil.applyTheme(this);
        setContentView(R.layout.activity_about);
    }

    /**
     * 启动本Activity
     *
     * @param fromCls 从哪个activity打开
     */
    public static void start(Context fromCls) {
        Intent intent = new Intent(fromCls, AboutActivity.class);
        fromCls.startActivity(intent);
    }
}
