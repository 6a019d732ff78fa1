/*
 * Author detail page: start stores the given Author under "key_input" only when it is non-null, so
 * the screen can be opened without one and its reader must cope with the extra being absent.
 */
package com.dangdang.lightreading.activity;

import android.content.Context;
import android.content.Intent;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.common.ThemeUtil;
import com.dangdang.lightreading.domain.Author;

/**
 * 作家详情页
 */
public class AuthorActivity extends LightReadingBaseActivity {


    @Override
    protected final void initView() {
        ThemeUtil.applyTheme(this);
        setContentView(R.layout.author_activity);

    }

    /**
     * 启动本Activity
     *
     * @param fromCls 从哪儿启动
     * @param input   当前作家信息
     */
    public static void start(Context fromCls, final Author input) {
        Intent intent = new Intent(fromCls, AuthorActivity.class);
        // A null author is skipped rather than stored, so the extra is simply missing from the
        // Intent in that case.
        if (input != null) {
            intent.putExtra("key_input", input);
        }
        fromCls.startActivity(intent);
    }
}
