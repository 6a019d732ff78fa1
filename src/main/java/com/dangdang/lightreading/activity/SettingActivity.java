/*
 * Themed settings screen. initView applies the app theme and then sets the activity_setting
 * layout; start opens it from any Context with a plain intent that carries no extras.
 */
package com.dangdang.lightreading.activity;

import android.content.Context;
import android.content.Intent;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.common.ThemeUtil;

/**
 * 软件设置Activity
 * 
 */
public class SettingActivity extends LightReadingBaseActivity {

    @Override
    protected final void initView() {
        ThemeUtil.applyTheme(this);
        setContentView(R.layout.activity_setting);
    }

    /**
     * 开启SettingActivity
     * 
     * @param ctx 上下文
     */
    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, SettingActivity.class);
        ctx.startActivity(intent);
    }

}
