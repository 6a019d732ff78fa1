/*
 * Themed favourites screen with two entry points. start opens it for browsing, and startForResult
 * opens it from a fragment that gets the result back.
 */
package com.dangdang.lightreading.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.common.ThemeUtil;

import java.util.ArrayList;

/**
 * 我的收藏Activity
 * 
 */
public class MyFavorActivity extends LightReadingBaseActivity {

    @Override
    protected final void initView() {
        ThemeUtil.applyTheme(this);
        setContentView(R.layout.activity_my_favor);

    }

    /**
     * 开启MyFavorActivity
     * 
     * @param ctx 上下文
     */
    public static void start(Context ctx) {
        Intent i = new Intent(ctx, MyFavorActivity.class);
        ctx.startActivity(i);
    }

    /**
     * 开启MyFavorActivity
     * 
     * @param fg 父fragment
     * @param selectedArticles 当前来源选中文章列表ID
     */
    public static void startForResult(Fragment fg, ArrayList<Long> selectedArticles) {
        // Sets "key_input" to true and passes the currently selected article ids. The result
        // arrives in the fragment's onActivityResult under request code 1.
        Intent intent = new Intent(fg.getActivity(), MyFavorActivity.class);
        intent.putExtra("key_input", true);
        intent.putExtra("key_input_selected_articles", selectedArticles);
        fg.startActivityForResult(intent, 1);
    }

}
