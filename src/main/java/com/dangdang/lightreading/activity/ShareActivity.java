/*
 * Themed share screen that hosts a ShareFragment. start packs the share data into the intent, and
 * onActivityResult passes results to that fragment.
 */
package com.dangdang.lightreading.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.common.ThemeUtil;
import com.dangdang.lightreading.domain.LightReadingShareData;
import com.dangdang.lightreading.fragment.ShareFragment;

/**
 * 分享Activity
 * 
 */
public class ShareActivity extends LightReadingBaseActivity {

    @Override
    protected final void initView() {
        ThemeUtil.applyTheme(this);
        setContentView(R.layout.activity_share);

    }

    /**
     * 开启分享Activity
     * 
     * @param activity
     * @param data
     */
    public static void start(Context activity, LightReadingShareData data) {
        // The Context is cast to Activity, so callers must pass an Activity or the cast throws
        // ClassCastException.
        Intent intent = new Intent((Activity) activity, ShareActivity.class);
        Bundle bundle = new Bundle();
        // The share data goes into a Bundle as a Serializable under "key_input_share".
        bundle.putSerializable("key_input_share", data);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the fragment found by activity_share_id; if none is attached, the result
        // is dropped and super is not called.
        ShareFragment shareFragment = (ShareFragment) getSupportFragmentManager().findFragmentById(
                R.id.activity_share_id);
        if (shareFragment != null) {
            shareFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
