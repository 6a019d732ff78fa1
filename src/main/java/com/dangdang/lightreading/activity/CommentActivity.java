/*
 * Comment screen launcher: start wraps a CommentFragmentV2.CommentInput into the Intent under
 * "key_input", and initView themes and inflates comment_activity.
 */
package com.dangdang.lightreading.activity;

import android.content.Context;
import android.content.Intent;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.common.ThemeUtil;
import com.dangdang.lightreading.fragment.CommentFragmentV2;

/**
 * 评论Activity
 */
public class CommentActivity extends LightReadingBaseActivity {

    @Override
    protected final void initView() {
        ThemeUtil.applyTheme(this);
        setContentView(R.layout.comment_activity);
    }

    /**
     * 跳转到评论Activity
     *
     * @param fromCls 从哪儿跳转
     * @param input   当前关联对象
     */
    public static void start(Context fromCls, final CommentFragmentV2.CommentInput input) {
        Intent intent = new Intent(fromCls, CommentActivity.class);
        // Unlike AuthorActivity.start there is no null check here, so a null input is stored under
        // the key as a null extra.
        intent.putExtra("key_input", input);
        fromCls.startActivity(intent);
    }
}
