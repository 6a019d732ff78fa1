/*
 * Opens a themed detail screen for one Anthology, which start places in the Intent under
 * "key_input"; the screen must read that same key to get it back.
 */
package com.dangdang.lightreading.activity;

import android.content.Context;
import android.content.Intent;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.common.ThemeUtil;
import com.dangdang.lightreading.domain.Anthology;

public class AnthologyDetailActivity extends LightReadingBaseActivity {

    @Override
    protected final void initView() {
        ThemeUtil.applyTheme(this);
        setContentView(R.layout.anthology_detail_activity);
    }

    /**
     * 开启该Activity
     *
     * @param fromClass 从哪个activity开启
     * @param anthology 文集
     */
    public static void start(Context fromClass, Anthology anthology) {
        Intent intent = new Intent(fromClass, AnthologyDetailActivity.class);
        // putExtra accepts the Anthology only because its type is Serializable or Parcelable; no
        // null check is made, so a null anthology is stored as a null extra.
        intent.putExtra("key_input", anthology);
        fromClass.startActivity(intent);
    }
}
