/*
 * Themed screen for one tag's content; start puts the tag in the "key_input" extra.
 */
package com.dangdang.lightreading.activity;

import android.content.Context;
import android.content.Intent;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.common.ThemeUtil;
import com.dangdang.lightreading.domain.Tag;

/**
 * 标签内容界面Activity
 * 
 */
public class TagActivity extends LightReadingBaseActivity {
    @Override
    protected final void initView() {
        ThemeUtil.applyTheme(this);
        setContentView(R.layout.activity_tag);
    }

    /**
     * 开启TagActivity
     * 
     * @param tag 标签
     * @param ctx 上下文
     */
    public static void start(Context ctx, Tag tag) {
        Intent intent = new Intent(ctx, TagActivity.class);
        // With a null tag the intent carries no "key_input" extra, so the screen opens without a
        // tag.
        if (tag != null) {
            intent.putExtra("key_input", tag);
        }
        ctx.startActivity(intent);
    }
}
