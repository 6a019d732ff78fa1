/*
 * Edit screen for one anthology: start passes the Anthology under "key_input", and initView themes
 * and inflates edit_anthology_activity.
 */
package com.dangdang.lightreading.activity;

import android.content.Context;
import android.content.Intent;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.common.ThemeUtil;
import com.dangdang.lightreading.domain.Anthology;

/**
 * 编辑文集Activity
 */
public class EditAnthologyActivity extends LightReadingBaseActivity {

    @Override
    protected final void initView() {
        ThemeUtil.applyTheme(this);
        setContentView(R.layout.edit_anthology_activity);
    }

    public static void start(Context fromClass, Anthology input) {
        Intent intent = new Intent(fromClass, EditAnthologyActivity.class);
        // No null check is made, unlike AuthorActivity.start, so a null anthology is stored as a
        // null extra.
        intent.putExtra("key_input", input);
        fromClass.startActivity(intent);
    }

    /**
     * This only forwards to the superclass; no result is handled in this class itself.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
