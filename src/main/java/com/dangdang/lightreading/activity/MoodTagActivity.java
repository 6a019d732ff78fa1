/*
 * Themed screen for a mood tag; start passes the tag under the "key_input" extra.
 */
package com.dangdang.lightreading.activity;

import android.content.Context;
import android.content.Intent;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.common.ThemeUtil;
import com.dangdang.lightreading.domain.MoodTag;

/**
 * 小心情标签Activity
 * 
 */
public class MoodTagActivity extends LightReadingBaseActivity {

    @Override
    protected final void initView() {
        ThemeUtil.applyTheme(this);
        setContentView(R.layout.activity_moodtag);
    }

    /**
     * 开启MoodTagActivity
     * 
     * @param moodTag 小心情标签
     * @param ctx 上下文
     */
    public static void start(Context ctx, MoodTag moodTag) {
        Intent intent = new Intent(ctx, MoodTagActivity.class);
        // A null tag still launches the screen, just without the "key_input" extra, so the
        // receiving side must handle its absence.
        if (moodTag != null) {
            intent.putExtra("key_input", moodTag);
        }
        ctx.startActivity(intent);
    }
}
